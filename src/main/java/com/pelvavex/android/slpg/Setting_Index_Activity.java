/*
 * Settings screen that routes taps on its rows to the feedback, about and more-apps screens,
 * closes itself or exits the app, and runs an update check. The update check is a chain. A tap on
 * the update row shows a Pop_Setting_AppUpdate dialog and starts GetDATA_Task, whose background
 * step signs three values and fetches the server reply. Its onPostExecute then parses "version"
 * and "url" into fields and calls update_App_Version on the UI thread. update_App_Version compares
 * that version with the installed versionName and rewrites the dialog that is already open, so the
 * dialog must exist before the task finishes.
 */
package com.pelvavex.android.slpg;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvavex.android.slpg.model.HTTP_Tool;
import com.pelvavex.android.slpg.model.Sign_Tool;
import com.pelvavex.android.slpg.view.Pop_Setting_AppUpdate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Setting_Index_Activity extends BaseActivity implements View.OnClickListener{

    private Handler handler;
    static String tag="Setting_Index_Activity";

    private TextView tvTitle;

    private ImageView     ivBack;
    private ImageView     ivNightMode;

    private ScrollView    svMain;

    private LinearLayout  llSelectCate;
    private LinearLayout  llUpdate;
    private LinearLayout  llComment;
    private LinearLayout  llAbout;
    private LinearLayout  llDownload;
    private LinearLayout  llShare;
    private LinearLayout  llXitongXiaoxi;
    private LinearLayout  llMoreApp;
    private LinearLayout  llMyAccount;

    private TextView      quit;
    private TextView      tvType;

    /**
     * Offset handed to scrollTo once the scroll view has been laid out; as a private int it starts
     * at 0.
     */
    private int scrollY;

    private String url = null;
    private String result = null;
    /**
     * Filled by GetDATA_Task.onPostExecute from the reply's "version" and "url" keys and read by
     * update_App_Version, where null or empty means the reply gave no usable value.
     */
    private String appversion = null;
    private String newappurl = null;
    private HTTP_Tool http_tool = null;
    private Pop_Setting_AppUpdate appupdate = null;

    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);

        // The layout must be set before initView, because every findViewById there searches it.
        setContentView(R.layout.setting_index_layout);
        handler = new Handler();
        initView();
        addListener();
    }

    private void initView() {

        tvTitle = (TextView) findViewById(R.id.head_title);
        tvType=(TextView) findViewById(R.id.tv_type_setting_index);
        tvTitle.setText(R.string.setting_index_xitongshezhi);

        ivBack = (ImageView) findViewById(R.id.head_back);

        svMain   = (ScrollView) findViewById(R.id.sv_setting_index);
        // post defers the scroll until after layout, when the scroll view knows its content
        // height; scrolling inside onCreate would have nothing to scroll within.
        svMain.post(new Runnable()   {
            @Override
            public void run() {
                svMain.scrollTo(0,scrollY);
            }
        });
        llSelectCate     = (LinearLayout) findViewById(R.id.setting_index_select_catetory);
        llUpdate         = (LinearLayout) findViewById(R.id.setting_index_jianchagengxin);
        llComment        = (LinearLayout) findViewById(R.id.setting_index_yijianfankui);
        llAbout          = (LinearLayout) findViewById(R.id.setting_index_guanyu);
        llMoreApp        = (LinearLayout) findViewById(R.id.setting_index_more_app);

        pref=getSharedPreferences("online", MODE_PRIVATE);
        // Reads the "online" preferences file and falls back to the default label when no typeName
        // has been stored.
        tvType.setText(pref.getString("typeName", "申论批改"));

        quit = (TextView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().AppExit(Setting_Index_Activity.this);
            }
        });
    }

    /**
     * All six views share this activity's onClick, which dispatches on the view id; the quit
     * button has its own listener set in initView.
     */
    private void addListener()  {

        ivBack.setOnClickListener(this);
        llSelectCate.setOnClickListener(this);
        llUpdate.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llMoreApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Created empty before the switch so each branch only sets a target class; the default
        // branch starts it with no target at all.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.head_back: finish(); break;
            case R.id.setting_index_jianchagengxin:
                // The dialog is built and shown before the task starts, because update_App_Version
                // later looks up text, menu and buttons inside appupdate.mDialog.
                appupdate = new Pop_Setting_AppUpdate(Setting_Index_Activity.this);
                appupdate.show();
                // Each tap builds a fresh dialog and a fresh task, since an AsyncTask instance can
                // be executed only once.
                new GetDATA_Task().execute();
                break;
            case R.id.setting_index_yijianfankui:
                intent.setClass(this, Setting_Proposal_Activity.class); startActivity(intent);
                break;
            case R.id.setting_index_guanyu:
                intent.setClass(this, Setting_About_Activity.class);
                startActivity(intent);
                break;
            case R.id.setting_index_more_app:
                intent.setClass(this, Setting_MoreApp_Activity.class); startActivity(intent);
                break;
            // The category row has no screen of its own: its empty intent finds no activity.
            default:
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * There are three outcomes. When the reply has no version (null or empty), or its version
     * equals the installed one, the dialog shows the up-to-date message and is dismissed 2000 ms
     * later. A different version with a non-empty url swaps in the yes/no menu.
     */
    public void update_App_Version(){

        if(appversion != null && !appversion.equals("")){

            // Plain string inequality, so a server "1.9" against an installed "2.0" also takes the
            // update branch; no ordering of versions is applied.
            if(!appversion.equals(getVersionName())){

                if(newappurl!=null && !newappurl.equals("")){

                    final TextView tv = (TextView) appupdate.mDialog
                            .findViewById(R.id.appupdate_ok_text);
                    // The old text is cleared before the menu is made visible and the update
                    // prompt is set.
                    tv.setText("");
                    LinearLayout menu = (LinearLayout) appupdate.mDialog
                            .findViewById(R.id.appupdate_ok_menu);
                    menu.setVisibility(View.VISIBLE);
                    tv.setText(R.string.setting_updateing_ok);
                    ImageView yes = (ImageView) appupdate.mDialog
                            .findViewById(R.id.s_appupdate_ok_yes);
                    ImageView no = (ImageView) appupdate.mDialog
                            .findViewById(R.id.s_appupdate_ok_no);

                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Yes hands newappurl to whatever app handles ACTION_VIEW for that
                            // URI, then closes this settings screen.
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setData(Uri.parse(newappurl));
                            startActivity(it);
                            finish();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            appupdate.dismiss();
                        }
                    });
                }
            }else{
                TextView tv = (TextView) appupdate.mDialog
                        .findViewById(R.id.appupdate_ok_text);
                tv.setText("  您当前已是最新版本  ");
                // This runs from onPostExecute on the main thread, so the new Handler posts to the
                // main looper and the dismiss runs on the UI thread after 2 s.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        appupdate.dismiss();
                    }
                }, 2000);
            }
        }else{
            TextView tv = (TextView) appupdate.mDialog
                    .findViewById(R.id.appupdate_ok_text);
            tv.setText("  您当前已是最新版本  ");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    appupdate.dismiss();
                }
            }, 2000);
        }
    }

    /**
     * Asks PackageManager for this app's own package with flags 0 and returns its versionName
     * string, the value the server's version is compared with.
     */
    private String getVersionName()   {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 按当前应用的包名读取包信息
        PackageInfo packInfo = null;
        try   {
            packInfo = packageManager.getPackageInfo(getPackageName(),0);
        }    catch (PackageManager.NameNotFoundException e)         {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled without any action being taken.
        return true;
    }

    /**
     * The background fetch writes the activity's url, result and http_tool fields; the parsed
     * values reach the UI only through onPostExecute.
     */
    class GetDATA_Task extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            Sign_Tool sign = new Sign_Tool();

            // Values are listed in the order their parameters appear in the query: app=6,
            // request_type, then s.
            ArrayList<String> vallist = new ArrayList<>();
            // 参与签名的参数
            vallist.add("6");
            vallist.add("pelvavex_app_version");
            vallist.add("android");
            String sign_str = sign.getSign(vallist);

            url = "https://app.example/phone_api/return_url2.php?"+"app="+6+"&request_type="+"pelvavex_app_version"+"&s="+"android"+"&sign="+sign_str;
            http_tool = new HTTP_Tool();
            result = http_tool.getData(url);

            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The literal reply "false" is treated like no reply. A parse failure is swallowed,
            // leaving appversion as it was (null on a first check), which routes
            // update_App_Version to the up-to-date branch.
            if(result != null && !result.equals("") && !result.equals("false")){
                try {
                    JSONTokener jsonParser = new JSONTokener(result);
                    // A reply that is valid JSON but not an object throws ClassCastException here,
                    // which the generic catch absorbs.
                    JSONObject json = (JSONObject) jsonParser.nextValue();
                    appversion = json.getString("version");
                    newappurl = json.getString("url");
                } catch (JSONException e) {

                } catch (Exception e) {

                }
            }

            // This is called even for empty or unparsable replies, so those cases still update the
            // open dialog.
            update_App_Version();
        }
    }
}
