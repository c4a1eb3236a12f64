/*
 * Shows one match-detail fragment in the content frame, built from the launching intent's extras
 * each time the activity starts; back closes the activity.
 */
package com.belvalio.app.livescore.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.fragments.content.DetailMatchFragment;
import com.belvalio.app.livescore.utils.FragmentHelper;

public class ContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        DetailMatchFragment detailMatchFragment = new DetailMatchFragment();
        // The match id is read as an int (default -1) and written back into the same extras as a
        // string, so the fragment gets "Ma_Tran" as text: 42 becomes "42", and a missing id
        // becomes "-1".
        int id = intent.getIntExtra("Ma_Tran", -1);
        Bundle bundle = intent.getExtras();
        bundle.putString("Ma_Tran", String.valueOf(id));
        detailMatchFragment.setArguments(bundle);
        FragmentHelper.getInstance().changeFragment(this, detailMatchFragment, R.id.activity_content_flContent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
