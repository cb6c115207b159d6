/*
 * Builds and shows the app's modal dialogs from one shared instance: loading spinners, confirm and
 * OK prompts, an update prompt, and two form dialogs for login and personal details. Every method
 * builds its dialog, shows it at once and returns the shown instance, so the caller can dismiss it
 * later. The form dialogs inflate a layout and check their fields in a fixed order when their
 * button is pressed. They then pass results on through the caller's callback or listener, and the
 * personal-info form also writes its values to PreferenceHelper first.
 */
package id.paket.tiki.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import id.paket.tiki.Constants;
import id.paket.tiki.R;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.tools.AppUtils;
import id.paket.tiki.tools.StringUtils;

public class DialogHelper
{
    private static DialogHelper instance;

    /**
     * Creates the single instance on the first call. The class keeps no other state, so every
     * caller shares the same stateless helper.
     */
    public static DialogHelper getInstance()
    {
        if(instance == null)
        {
            instance = new DialogHelper();
        }

        return instance;
    }

    /**
     * Shows a titled spinner at once. Because it is cancelable, the user can dismiss it with back,
     * so callers should not rely on it staying up until their work ends.
     */
    public ProgressDialog showLoadingDialog(Context context)
    {
        ProgressDialog progressDialog = ProgressDialog.show(context, context.getString(R.string.loading), context.getString(R.string.msg_loading_data));
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    /**
     * Unlike showLoadingDialog, this one has no title and cannot be closed by the user. The caller
     * must keep the returned dialog and dismiss it itself.
     */
    public ProgressDialog showNonCancelableLoadingDialog(Context context){
    	ProgressDialog progressDialog = new ProgressDialog(context);
    	progressDialog.setCancelable(false);
    	progressDialog.setTitle(null);
    	progressDialog.setMessage(context.getString(R.string.msg_loading_data));
    	progressDialog.show();
    	return progressDialog;
    }
    
    /**
     * Thin wrapper over showConfirmDialog that supplies localized yes/no labels.
     */
    public AlertDialog showYesNoDialog(String msg, Context context, DialogInterface.OnClickListener onClickListener)
    {
        return showConfirmDialog(msg, context, onClickListener, context.getString(R.string.btn_positive_yes).toUpperCase(), context.getString(R.string.btn_negative_no).toUpperCase());
    }

    /**
     * One listener serves both buttons, so it must tell them apart by its which argument, the
     * positive or negative button constant. Labels are uppercased here whatever the caller passes.
     * The dialog cannot be cancelled, so only a button press closes it.
     */
    public AlertDialog showConfirmDialog(String msg, Context context, DialogInterface.OnClickListener onClickListener, String positiveButtonString, String negativeButtonString)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(msg)

                .setPositiveButton(positiveButtonString.toUpperCase(), onClickListener)
                .setNegativeButton(negativeButtonString.toUpperCase(), onClickListener)
                .setCancelable(false);

        return builder.show();
    }

    /**
     * Reuses showHtmlDialog with a listener that only dismisses, so msg may contain HTML markup
     * and the result may be null.
     */
    public AlertDialog showOkDialog(String title, String msg, Context context)
    {
        return showHtmlDialog(title, msg, context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public AlertDialog showHtmlDialog(String title, String msg, Context context, DialogInterface.OnClickListener onClickListener)
    {
        // Any exception while building or showing the dialog is swallowed and yields null, so
        // callers must null-check the result.
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(Html.fromHtml(msg))
                    .setPositiveButton(context.getString(R.string.btn_positive_ok), onClickListener);

            return builder.show();
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * A non-cancelable two-button prompt. The shared listener tells ignore (negative) from update
     * (positive) by its which argument.
     */
    public AlertDialog showUpdateDialog(Context context, DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.title_dialog_update))
                .setCancelable(false)
                .setMessage(context.getString(R.string.msg_update_notify))
                .setNegativeButton(context.getString(R.string.btn_negative_ignore), onClickListener)
                .setPositiveButton(context.getString(R.string.btn_positive_update), onClickListener);

        return builder.show();
    }

    /**
     * Inflates the login form into a dialog whose own layout buttons, not dialog buttons, drive
     * the flow. The login outcome reaches the caller only through callback, and nothing here
     * dismisses the dialog.
     */
    public AlertDialog showLoginDialog(final AppCompatActivity activity, final ApiClient.ApiCallback callback)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(activity.getString(R.string.login_with_tooz));

        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_login, null, false);
        final EditText edtEmail = dialogLayout.findViewById(R.id.edtEmailOrPhone);
        final EditText edtPassword = dialogLayout.findViewById(R.id.edtPassword);

        if(Constants.DISABLED){
            edtEmail.setText("");
            edtPassword.setText("");
        }

        Button btnLogin = dialogLayout.findViewById(R.id.btnLogin);
        TextView btnRegister = dialogLayout.findViewById(R.id.btnRegister);
        TextView btnForgetPassword = dialogLayout.findViewById(R.id.textViewForgetPassword);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three views share one listener, so it dispatches on the view id.
                switch (v.getId()){
                    case R.id.btnLogin:
                        // Checks run in order: empty email, empty password, then email format. The
                        // first failure focuses that field, shows its error and breaks out of the
                        // switch without calling the API.
                        if(TextUtils.isEmpty(edtEmail.getText())){
                            edtEmail.requestFocusFromTouch();
                            AppUtils.showError(edtEmail, activity.getString(R.string.msg_email_empty));
                            break;
                        }
                        if(TextUtils.isEmpty(edtPassword.getText())){
                            edtPassword.requestFocusFromTouch();
                            AppUtils.showError(edtPassword, activity.getString(R.string.msg_password_empty));
                            break;
                        }

                        if(!StringUtils.isValidEmail(edtEmail.getText().toString())){
                            edtEmail.requestFocusFromTouch();
                            AppUtils.showError(edtEmail, activity.getString(R.string.msg_email_not_valid));
                            break;
                        }

                        String pwdMd5 = StringUtils.md5(edtPassword.getText().toString());
                        PreferenceHelper.getInstance().putString("tooz_pwd_md5", pwdMd5);

                        // Sends the email and the entered password, with empty strings for the two
                        // remaining arguments. The API result goes to callback.
                        ApiClient.getInstance().login(edtEmail.getText().toString(), edtPassword.getText().toString(), "", "", callback);

                        break;
                    // The register and forgot-password views open external web pages through
                    // AppUtils.openUrl instead of handling them in the app.
                    case R.id.btnRegister:
                        String url = "http://tooz.co.id/index.php/signup?from=TikiApp";
                        AppUtils.openUrl(activity, url);

                        break;
                    case R.id.textViewForgetPassword:
                        String urlForgetPassword = "http://tooz.co.id/#lupaPass";
                        AppUtils.openUrl(activity, urlForgetPassword);

                        break;
                }
            }
        };

        btnLogin.setOnClickListener(clickListener);
        btnRegister.setOnClickListener(clickListener);
        btnForgetPassword.setOnClickListener(clickListener);

        builder.setView(dialogLayout);

        return builder.show();
    }

    /**
     * Shows a form for name, email and phone. The caller's listener runs only after every field
     * passes validation and the values are saved.
     */
    public AlertDialog showPersonalInfoDialog(final AppCompatActivity activity, final View.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(activity.getString(R.string.insert_info));

        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_personal_info, null, false);
        final EditText edtEmail = dialogLayout.findViewById(R.id.edtEmailPersonalInfo);
        final EditText edtName = dialogLayout.findViewById(R.id.edtNamePersonalInfo);
        final EditText edtPhone = dialogLayout.findViewById(R.id.edtPhonePersonalInfo);

        Button btnSave = dialogLayout.findViewById(R.id.btnSavePersonalInfo);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edtEmail.getText().toString();
                String name = edtName.getText().toString();
                String phone = edtPhone.getText().toString();

                // All three fields are checked for emptiness before any format check, so an empty
                // phone is reported before a malformed email. Each failure focuses its field and
                // returns.
                if(TextUtils.isEmpty(name)){
                    edtName.requestFocus();
                    AppUtils.showError(edtName, activity.getString(R.string.msg_name_empty));
                    return;
                }
                if(TextUtils.isEmpty(email)){
                    edtEmail.requestFocus();
                    AppUtils.showError(edtEmail, activity.getString(R.string.msg_email_empty));
                    return;
                }
                if(TextUtils.isEmpty(phone)){
                    edtPhone.requestFocus();
                    AppUtils.showError(edtPhone, activity.getString(R.string.msg_phone_empty));
                    return;
                }
                if(!StringUtils.isValidEmail(email)){
                    edtEmail.requestFocus();
                    AppUtils.showError(edtEmail, activity.getString(R.string.msg_email_not_valid));
                    return;
                }

                if(!StringUtils.isValidPhone(phone)) {
                    edtPhone.requestFocus();
                    AppUtils.showError(edtPhone, activity.getString(R.string.msg_phone_not_valid));
                    return;
                }

                // The values are stored under three preference keys that readers elsewhere must
                // match exactly, including the differently styled name key.
                PreferenceHelper.getInstance().putString("user_email", email);
                PreferenceHelper.getInstance().putString("user_phone", phone);
                PreferenceHelper.getInstance().putString("USER_NAME_FORM", name);

                // The save button view is passed through as v. The dialog stays open unless the
                // listener closes it.
                onClickListener.onClick(v);
            }
        });

        builder.setView(dialogLayout);

        return builder.show();
    }
}
