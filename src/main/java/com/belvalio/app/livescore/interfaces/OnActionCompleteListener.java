/*
 * Callback that receives a Bundle of parameters when an action completes.
 */
package com.belvalio.app.livescore.interfaces;

import android.os.Bundle;

public interface OnActionCompleteListener {

    void onActionComplete(Bundle parameters);
}
