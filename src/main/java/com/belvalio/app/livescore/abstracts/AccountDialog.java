/*
 * Base fragment holding a host DialogFragment; each subclass decides how setDialogFragmentMain
 * stores it.
 */
package com.belvalio.app.livescore.abstracts;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public abstract class AccountDialog extends Fragment {
    protected DialogFragment dialogFragmentMain;
    public abstract void setDialogFragmentMain(DialogFragment dialogFragmentMain);
}
