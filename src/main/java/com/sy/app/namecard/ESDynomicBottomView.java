package com.sy.app.namecard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

/**
 * The comment bar of ESUserDynamic: a text box and a send button. Sending needs a logged-in user;
 * otherwise the screen's login popup shows. An empty text is not sent.
 */
public class ESDynomicBottomView {
	private final Activity context;
	private final EditText commentEditView;

	public ESDynomicBottomView(Activity context, View bottomView) {
		this.context = context;
		commentEditView = (EditText) bottomView.findViewById(R.id.es_dynamic_comment_edit);
		bottomView.findViewById(R.id.es_dynamic_comment_send).setOnClickListener(v -> sendComment());
	}

	private void sendComment() {
		ESUserDynamic dynamic = (ESUserDynamic) context;
		if (!AccountManager.getInstance().isLogin()) {
			dynamic.showHideLoginDialog(true);
			return;
		}
		String text = commentEditView.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		dynamic.sendCommentaryData(text);
		commentEditView.setText("");
		hideSoftInput();
	}

	public void hideSoftInput() {
		CommonUtils.hideSoftInput(context, commentEditView);
	}
}
