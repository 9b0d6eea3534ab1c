/*
 * A Dialog subclass showing privacy_policy_user_agreement_dialog with agree and don't-agree
 * buttons, plus two tappable texts for the user agreement and privacy policy details. All four
 * taps go to the listeners given to the constructor. The dialog attaches no action of its own and
 * does not dismiss itself, so the listeners handle any closing.
 */
package lg.cam.liaowang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lg.cam.liaowang.R;

public class PrivacyPolicyUserAgreementDialog  extends Dialog {
    private final String tag="PrivacyPolicyUserAgreementDialog";
    private Button btNoAgree = null;
    private Button btAgree = null;
    private TextView tvAgreement = null;
    private TextView tvPolicy = null;
    private Context mContext;


    public PrivacyPolicyUserAgreementDialog(Context context, View.OnClickListener listenerAgree, View.OnClickListener listenerNotAgree, View.OnClickListener listenerUserAgreement, View.OnClickListener listenerPrivacyPolicy) {
        super(context);
        this.mContext = context;
        // Views are inflated and wired here in the constructor, so the dialog is ready before the
        // caller shows it.
        initView(listenerAgree, listenerNotAgree, listenerUserAgreement, listenerPrivacyPolicy);
    }


    private void initView(View.OnClickListener listenerAgree, View.OnClickListener listenerNotAgree, View.OnClickListener listenerUserAgreement, View.OnClickListener listenerPrivacyPolicy) {
        // The view is inflated with no parent and then set as the content view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.privacy_policy_user_agreement_dialog, null);
        setContentView(view);
        // Only outside touches are ignored. Cancelable is left at the Dialog default, so the back
        // key can still cancel it.
        setCanceledOnTouchOutside(false);
        btNoAgree = view.findViewById(R.id.no_agree);
        btAgree = view.findViewById(R.id.agree);
        btNoAgree.setOnClickListener(listenerNotAgree);
        btAgree.setOnClickListener(listenerAgree);

        tvAgreement = view.findViewById(R.id.user_agreement_detail);
        tvPolicy = view.findViewById(R.id.privacy_policy_detail);
        tvAgreement.setOnClickListener(listenerUserAgreement);
        tvPolicy.setOnClickListener(listenerPrivacyPolicy);

    }

}
