/*
 * Non-cancellable progress dialog that plays a Lottie animation loaded from the app's assets. It
 * has no dismiss logic of its own, so the owner must dismiss it when the work finishes.
 */
package com.torderix.metro.nfc.card.view.dialog;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.uikit.dialog.BaseDialog;

/**
 * 描述: NFC公交卡开卡进度条dialog
 */
public class NFCCardLoadingDialog extends BaseDialog {

    private LottieAnimationView lottieAnimationView;

    public NFCCardLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.metro_card_loading_dialog_layout);
        lottieAnimationView = findViewById(R.id.lottie_view);
        // Parses the asset synchronously on the constructing thread. If parsing fails, the result
        // value is null and the animation view is left without a composition.
        LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(context, "nfc_metro_card_loading.json");
        if (result.getValue() != null) {
            lottieAnimationView.setComposition(result.getValue());
        }
        // Both flags are cleared so that back presses and outside taps cannot close it, and only
        // dismiss() ends it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected int getMargin() {
        return -1;
    }

}
