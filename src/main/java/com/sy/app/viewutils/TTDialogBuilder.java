/*
 * A fluent builder that collects a title, a message and two optional buttons, each with a label
 * and a listener. Each setter returns the builder for chaining. create() inflates the custom
 * layout into a TTCustomDialog styled with R.style.Dialog, fills in the text, hides any button
 * that has no label, and wires clicks so that each one calls its listener and then dismisses.
 */
package com.sy.app.viewutils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.app.R;

public class TTDialogBuilder {

	private Context context;
	/**
	 * Package-visible and read when the buttons are clicked, so they must be set before create().
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private View customView;
	
	public TTDialogBuilder(Context context) {
		this.context = context;
	}

	public TTDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public TTDialogBuilder setMessage(int message) {
		// Resolves the string resource id through the context.
		this.message = (String) context.getText(message);
		return this;
	}

	public TTDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public TTDialogBuilder setNegativeButton(String btnNametext, final DialogInterface.OnClickListener listener) {
		this.negativeText = btnNametext;
		negativeListener = listener;
		return this;
	}

	public TTDialogBuilder setPositiveButton(String btnNametext, final DialogInterface.OnClickListener listener) {
		this.positiveText = btnNametext;
		positiveListener = listener;
		return this;
	}

	public TTCustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final TTCustomDialog dialog = new TTCustomDialog(context, R.style.Dialog);
		// Taps outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		// instantiate the dialog with the custom Theme
		View layout = inflater.inflate(R.layout.tt_custom_dialog_layout, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView)layout.findViewById(R.id.title)).setText(title);
        // A null label hides the button with GONE, so it takes no space in the layout.
        if(positiveText != null){
        	((TextView)layout.findViewById(R.id.positiveButton)).setText(positiveText);
        	// A label without a listener shows the button, but clicking it neither calls anything
        	// nor closes the dialog.
        	if(positiveListener != null){
        		((TextView)layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener(){
        			@Override
        			public void onClick(View v){
        				try{
        					// which is 0 for the positive button and 1 for the negative. If the
        					// listener throws, the exception is swallowed and the dialog stays
        					// open.
        					positiveListener.onClick(dialog, 0);
        					dialog.dismiss();
        				}catch(Exception e){
        					
        				}
        			}
        		});
        	}
        	
        }else{
        	layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        
        if(negativeText != null){
        	((TextView)layout.findViewById(R.id.negativeButton)).setText(negativeText);
        	if(negativeListener != null){
        		((TextView)layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener(){
        			@Override
        			public void onClick(View v){
        				try{
        					negativeListener.onClick(dialog, 1);
        					dialog.dismiss();
        				}catch(Exception e){
        					
        				}
        			}
        		});
        	}
        }else{
        	layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        
      
        // The message takes precedence; customView replaces the content children only when no
        // message has been set.
        if(message != null){
        	((TextView)layout.findViewById(R.id.message)).setText(message);
        }else if(customView != null){
        	((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
        	((LinearLayout)layout.findViewById(R.id.content)).addView(customView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);

		return dialog;
	}
}
