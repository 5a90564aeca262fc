/*
 * Shows small, centered modal dialogs built from custom layouts and reports the user's choice
 * through a BooleanCallback. A single instance comes from getInstance. alert offers one button,
 * and the two confirm overloads offer two: one keeps the layout's own button texts and the other
 * sets them. Each method builds an AlertDialog, shows it, and then sets the inflated layout as its
 * content. Each button calls the callback and then cancels the dialog, and every cancel reaches
 * callback.cancel().
 */
package com.bridemex.daishuxueche.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;

public class ShowDialog {

	private static final String TAG = "ShowDialog";
	private static ShowDialog instance = null;
	
	private ShowDialog(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns the same one after that.
	 */
	public static ShowDialog getInstance(){
		if(instance == null){
			synchronized (ShowDialog.class) {
				instance = new ShowDialog();
			}
		}
		return instance;
	}
	
	public void alert(Context mContext, String title, String msg, String sure, final BooleanCallback callback){
		// With no context, nothing is shown and the callback is never called.
		if(mContext == null){
			Log.e("ShowDialog->alert", "上下文为空");
			return;
		}
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The title feature is dropped before any content is added, as requestWindowFeature
		// requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside does not close the dialog; the back key still cancels it, which reaches
		// only callback.cancel().
		dialog.setCanceledOnTouchOutside(false);
		// getDrawable with a theme argument exists only from API 21, so older devices keep the
		// default window background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_corner_white, null));
		}
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace a layout set earlier.
		dialog.show();
		LinearLayout layout	= (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.dialog_alert, null);
		TextView tvTitle	= (TextView)layout.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvContent	= (TextView)layout.findViewById(R.id.tv_content);
		tvContent.setText(msg);
		TextView tvSure		= (TextView)layout.findViewById(R.id.tv_sure);
		tvSure.setText(sure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog.cancel() fires the cancel listener below, so a tap here calls yes() and
				// then cancel(). With a null callback the tap just closes the dialog.
				if(callback != null) callback.yes();
				dialog.cancel();
			}
		});
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(callback != null) callback.cancel();
			}
		});
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Gravity and animation are set on the window after the content, so the dialog appears
		// centered with the DialogAnim style.
		window.setWindowAnimations(R.style.DialogAnim);
	}
	
	/**
	 * Same flow as alert but with the confirm layout, whose button texts are left as the layout
	 * defines them.
	 */
	public void confirm(Context mContext, String title, String msg, final BooleanCallback callback){
		if(mContext == null){
			Log.e("ShowDialog->confirm", "上下文为空");
			return;
		}
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_corner_white, null));
		}
		dialog.show();
		LinearLayout layout	= (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
		TextView tvTitle	= (TextView)layout.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvContent	= (TextView)layout.findViewById(R.id.tv_content);
		tvContent.setText(msg);
		TextView tvSure		= (TextView)layout.findViewById(R.id.tv_sure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null) callback.yes();
				dialog.cancel();
			}
		});
		TextView tvCancel		= (TextView)layout.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with the sure button, the cancel() that follows means no() is followed by
				// callback.cancel().
				if(callback != null) callback.no();
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(callback != null) callback.cancel();
			}
		});
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnim);
	}
	
	/**
	 * Like the shorter confirm, but it also sets the texts of both buttons from sure and cancel.
	 */
	public void confirm(Context mContext, String title, String msg, String sure, String cancel, final BooleanCallback callback){
		if(mContext == null){
			Log.e("ShowDialog->confirm", "上下文为空");
			return;
		}
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_corner_white, null));
		}
		dialog.show();
		LinearLayout layout	= (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
		TextView tvTitle	= (TextView)layout.findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvContent	= (TextView)layout.findViewById(R.id.tv_content);
		tvContent.setText(msg);
		TextView tvSure		= (TextView)layout.findViewById(R.id.tv_sure);
		tvSure.setText(sure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null) callback.yes();
				dialog.cancel();
			}
		});
		TextView tvCancel		= (TextView)layout.findViewById(R.id.tv_cancel);
		tvCancel.setText(cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null) callback.no();
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(callback != null) callback.cancel();
			}
		});
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnim);
	}
}
