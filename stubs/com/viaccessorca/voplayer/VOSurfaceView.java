/*
 * Stand-in for com.viaccessorca.voplayer.VOSurfaceView of the player SDK (not served by any
 * registry): the surface the player stand-in draws on, a plain SurfaceView.
 */
package com.viaccessorca.voplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VOSurfaceView extends SurfaceView {

    public VOSurfaceView(Context context) {
        super(context);
    }

    public VOSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
