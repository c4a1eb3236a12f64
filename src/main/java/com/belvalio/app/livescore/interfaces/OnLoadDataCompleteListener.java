/*
 * Completion callback that passes the MethodRequest and an Object payload, which callers must
 * cast.
 */
package com.belvalio.app.livescore.interfaces;

import com.belvalio.app.livescore.webservices.MethodRequest;

public interface OnLoadDataCompleteListener {
    void onLoadDataComplete(MethodRequest methodRequest, Object object);
}
