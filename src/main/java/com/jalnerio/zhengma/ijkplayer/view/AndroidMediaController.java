/*
 * Plain subclass of the platform MediaController that only forwards the context and fast-forward
 * flag to its superclass.
 */
package com.jalnerio.zhengma.ijkplayer.view;

import android.content.Context;
import android.widget.MediaController;

public class AndroidMediaController extends MediaController {
    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }
}
