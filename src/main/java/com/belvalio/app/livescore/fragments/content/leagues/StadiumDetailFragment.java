/*
 * Declares a Fragment subclass with no members of its own.
 */
package com.belvalio.app.livescore.fragments.content.leagues;

import androidx.fragment.app.Fragment;

public class StadiumDetailFragment extends Fragment {
}
