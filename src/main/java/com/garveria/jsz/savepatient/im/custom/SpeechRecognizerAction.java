/*
 * Adds an input-panel action whose click swaps views in the hosting activity, showing the
 * speech-recognizer view and hiding the actions layout.
 */
package com.garveria.jsz.savepatient.im.custom;

import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.garveria.jsz.savepatient.R;

public class SpeechRecognizerAction extends BaseAction {
    public SpeechRecognizerAction() {
        super(R.drawable.icon_yy, R.string.SpeechRecognizer_cation);
    }

    @Override
    public void onClick() {

        View nim_speechrecognizer = getContainer().activity.findViewById(R.id.nim_speechrecognizer);
        View view = getContainer().activity.findViewById(R.id.actionsLayout);

        // findViewById returns null when the layout lacks the id, so each view is checked on its
        // own and a missing one is skipped.
        if (nim_speechrecognizer != null) {
            nim_speechrecognizer.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }

    }
}
