// Stand-in for play-services-ads' RewardItem: the reward a watched video reports (the app reads
// nothing from it).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
