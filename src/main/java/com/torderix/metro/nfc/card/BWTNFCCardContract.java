/*
 * Declares the MVP contract for the NFC transit card screen. The View shows the card details,
 * loading animations for querying and for opening, result dialogs for opening and deleting, and
 * the bottom menus. The Presenter reacts to onResume and onStop and to confirm, delete and
 * bottom-menu clicks.
 */
package com.torderix.metro.nfc.card;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;

public interface BWTNFCCardContract {

    interface View extends BaseView {

        void showCardInfo(String cardNo, String openTime);

        void hideCardInfo();

        void showUseGuide();

        void showRuleDialog(String buttonText);

        void showLoadingAnimator();

        void hideLoadingAnimator();

        void showOpenLoadingAnimator();

        void hideOpenLoadingAnimator();

        void showOpenSuccessDialog();

        void showDeleteSuccessDialog();

        void showOpenFail(String code, String message);

        void showDeleteFail(String code, String message);

        void refreshBottomMenus(ModuleGroupV3 moduleGroup);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void onResume();

        public abstract void onStop();

        public abstract void onConfirmClick();

        public abstract void onDeleteClick();

        public abstract void onBottomMenusClick(int index);

    }

}
