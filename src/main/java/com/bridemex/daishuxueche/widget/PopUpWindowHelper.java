/*
 * Wraps a PopupWindow anchored below a view: the constructor fixes its size, initPopup builds it
 * and hooks dismissal, show drops it down, and dismiss closes it. Closing by any route reaches the
 * registered MyPopUpWindowInterface through the dismiss listener, so that interface should be set
 * before the window can close.
 */
package com.bridemex.daishuxueche.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.bridemex.daishuxueche.util.Api;

public class PopUpWindowHelper {
    private Context mContext;
    private int width;
    private int height;
    private PopupWindow popUpWindow;
    private View mStartView;
    private MyPopUpWindowInterface myPopUpWindowInterface;

    public PopUpWindowHelper(Context context, int width, int height) {
        mContext = context;
        this.width = width;
        this.height = height;
    }

    public void initPopup(View startView, View contentView) {
        mStartView = startView;

        // The window is built only once; later calls keep the first contentView but still replace
        // the anchor and the dismiss listener.
        if (popUpWindow == null) {
            popUpWindow = new PopupWindow(contentView, width, height, true);
        }
        popUpWindow.setBackgroundDrawable(new BitmapDrawable());
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                myPopUpWindowInterface.dismissPop();
            }
        });
    }

    public void show() {
        // Negative offsets shift the drop-down left and up from the anchor; initPopup must run
        // first, since popUpWindow and mStartView are set there.
        this.popUpWindow.showAsDropDown(this.mStartView, Api.dip2px(this.mContext, -10.0f), Api.dip2px(this.mContext, -10.0f));
        this.popUpWindow.update();
    }

    public void dismiss() {
        // dismissPop fires from the OnDismissListener when the window closes.
        popUpWindow.dismiss();
    }

    public interface MyPopUpWindowInterface {
        void dismissPop();
    }

    public void setMyPopUpWindowInterface(MyPopUpWindowInterface myPopUpWindowInterface) {
        this.myPopUpWindowInterface = myPopUpWindowInterface;
    }
}
