/*
 * Feedback screen. It paints the window background according to the night-mode setting. On submit
 * it trims the message and contact fields, rejects an empty message with a toast, URL-encodes both
 * values with spaces as %20, and starts GetDATA_Task. The task signs six values and sends them as
 * a query string. Back on the UI thread it re-enables the submit button, and it reports success
 * and finishes only when the reply is exactly "true". The fields text and phone carry the encoded
 * input from the click handler to the background thread.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.android.slpg.model.HTTP_Tool;
import com.pelvavex.android.slpg.model.Sign_Tool;
import com.pelvavex.android.slpg.utils.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class Setting_Proposal_Activity extends BaseActivity {

    private LinearLayout head = null;
    private LinearLayout submit = null;
    private ImageView back = null;
    private TextView title = null;
    private EditText etMessage;             //意见
    private EditText etPhone;               //联系方式
    private Toast toast;
    private ProgressDialog progressDialog;

    private Sign_Tool sign = null;
    private HTTP_Tool http_tool = null;
    private String text = null;
    private String phone;                   //联系方式
    private String url = null;
    private String result = null;
    private String sign_str = null;
    private ArrayList<String> vallist;

    private int submit_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);

        // 判断是否为夜间模式
        int colorId = Tools.isNightModeOpen(this) ? R.color.bg_night : R.color.color_f5f5f5;
        // The window background is set before the layout is inflated, choosing the night or light
        // colour from Tools.isNightModeOpen.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(colorId)));

        setContentView(R.layout.setting_proposal);
        head = (LinearLayout) findViewById(R.id.s_a_head);
        back = (ImageView) head.findViewById(R.id.head_back);
        etMessage = (EditText) findViewById(R.id.setting_proposal_text_edittext);
        etPhone=(EditText) findViewById(R.id.et_phonenum_setting_proposal);
        title = (TextView) head.findViewById(R.id.head_title);
        title.setText("意见反馈");
        // A single Toast is reused through setText, so a new message replaces the shown one
        // instead of queueing behind it.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("正在提交      ");
        sign = new Sign_Tool();
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit = (LinearLayout) findViewById(R.id.setting_proposal_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text = etMessage.getText().toString().trim();
                phone=etPhone.getText().toString().trim();

                // Only the message is required; an empty contact field is still sent, as an empty
                // contact value.
                if(Tools.isNull(text)){
                    toast.setText("请填写反馈内容");
                    toast.show();
                }else{
                    try {
                        // URLEncoder uses form encoding, which turns spaces into '+'; the replace
                        // turns those into %20. "a b" becomes "a+b" and then "a%20b", while a
                        // literal plus is already "%2B" and is untouched.
                        text = URLEncoder.encode(text, "utf-8").replaceAll(
                                "\\+", "%20");
                        phone=URLEncoder.encode(phone, "utf-8").replaceAll(
                                "\\+", "%20");
                        // Submit is made unclickable while the request runs, so repeated taps
                        // cannot start duplicate tasks; onPostExecute makes it clickable again.
                        progressDialog.show();
                        new GetDATA_Task().execute();
                        submit.setClickable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    class GetDATA_Task extends AsyncTask<ArrayList<NameValuePair>, Integer, String> {

        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            sign = new Sign_Tool();

            // The local vallist hides the field of the same name. Its values are the
            // already-encoded strings, in the same order as the query parameters: app, contact,
            // request_type, s, textinfo, v.
            ArrayList<String> vallist = new ArrayList<String>();
            // 参与签名的参数
            vallist.add("6");
            vallist.add(phone);
            vallist.add("pelvavex_app_feedback");
            vallist.add("android");
            vallist.add(text);
            vallist.add(getVersionName());
            sign_str = sign.getSign(vallist);

            url = "https://app.example/phone_api/return_url2.php?" + "app=" + 6
                    + "&contact="+phone+"&request_type=pelvavex_app_feedback&s=android&textinfo="
                    + text + "&v=" + getVersionName() + "&sign=" + sign_str;
            http_tool = new HTTP_Tool();
            result = http_tool.getData(url);

            return result;
        }

        /**
         * param result String
         * @function doInBackground 执行后执行onPostExecute, 更改UI
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            submit.setClickable(true);
            // Comparing from the literal side means a null reply counts as failure instead of
            // throwing.
            if ("true".equals(result)) {
                toast.setText("提交成功");
                toast.show();
                finish();
            } else {
                toast.setText("提交失败");
                toast.show();
            }
        }
    }

    /**
     * Reads this app's own versionName from PackageManager; doInBackground calls it twice, once
     * for the signature and once for the v parameter.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 按当前应用的包名读取包信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }
}
