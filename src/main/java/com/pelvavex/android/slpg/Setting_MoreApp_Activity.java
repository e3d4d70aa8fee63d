/*
 * More-apps screen. On creation it shows a progress dialog and starts GetDATA_Task, which fetches
 * a JSON list in the background. On the UI thread the task decodes each entry of the "info" array
 * into a More_App and inflates one row per entry into item_list. Each row starts its own
 * GetImgDATA_Task, which saves the icon locally if it is absent and then loads it from disk into
 * that row's ImageView. Rows with a non-empty download address open it through
 * system_download_file. The view fields item_name, item_v, item_infos and download are overwritten
 * for each row.
 */
package com.pelvavex.android.slpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.android.slpg.entity.More_App;
import com.pelvavex.android.slpg.model.HTTP_Tool;
import com.pelvavex.android.slpg.utils.File_Tool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 更多应用
 *
 */
public class Setting_MoreApp_Activity extends BaseActivity {

    private LinearLayout head = null;
    private LinearLayout item_list = null;
    private ImageView back = null;
    private ImageView download = null;
    private TextView title = null;
    private TextView item_name = null;
    private TextView item_v = null;
    private TextView item_infos = null;
    private TextView tvNoMoreApp;       //提示无更多应用

    private String url = null;
    private String result = null;
    private HTTP_Tool http_tool = null;
    private ProgressDialog progressDialog;

    private ArrayList<More_App> moreapplist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // The progress dialog is created here, shown just before the task starts, and dismissed
        // first thing in onPostExecute whatever the reply.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("数据加载中，请稍后      ");

        setContentView(R.layout.setting_moreapp);
        head = (LinearLayout) findViewById(R.id.s_a_head);
        back = (ImageView) head.findViewById(R.id.head_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) head.findViewById(R.id.head_title);
        title.setText("更多应用");
        item_list = (LinearLayout) findViewById(R.id.setting_moreapp_itemlist);
        tvNoMoreApp= (TextView) findViewById(R.id.setting_moreapp_nomore);

        progressDialog.show();
        new GetDATA_Task().execute();
    }

    /**
     * 打开 浏览器下载
     *
     * @param fileurl
     *            :下载apk的地址
     * @param title
     *            :通知栏显示的内容(未用）
     * @param content
     *            :通知栏显示的说明性文字（未用）
     */
    public void system_download_file(final String fileurl, final String title,
                                     final String content) {
        // Only fileurl is used. ACTION_VIEW passes it to whichever installed app handles the URI,
        // so the download itself happens outside this app.
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse(fileurl));
        startActivity(it);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    class GetDATA_Task extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            url = "https://app.example/phone_api/return_url3.php?" + "app=" + 6
                    + "&request_type=pelvavex_more_app&s=android"
                    + "&sign=SIGN_PLACEHOLDER";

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
            // Dismissed before the reply is checked, so an empty or "false" reply leaves a blank
            // list with neither rows nor the no-more message.
            progressDialog.dismiss();
            if (result != null && !result.equals("") && !result.equals("false")) {
                moreapplist = new ArrayList<More_App>();
                // The labelled loop runs its body once: success breaks out inside the try and any
                // exception falls through to the break below. A parse error midway keeps the
                // entries already added; if the third entry lacks "size", the list holds the first
                // two.
                LOOK: while (true) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("info");

                        More_App moreapp = null;
                        JSONObject item = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            item = jsonArray.getJSONObject(i);
                            moreapp = new More_App();
                            moreapp.setId(item.getString("id"));
                            // The text fields, icon and download address are URL-decoded as UTF-8;
                            // id and size are stored as received.
                            moreapp.setTitle(URLDecoder.decode(
                                    item.getString("title"), "UTF-8"));
                            moreapp.setContent(URLDecoder.decode(
                                    item.getString("content"), "UTF-8"));
                            moreapp.setEdition(URLDecoder.decode(
                                    item.getString("edition"), "UTF-8"));
                            moreapp.setSize(item.getString("size"));
                            moreapp.setIcon(URLDecoder.decode(
                                    item.getString("icon"), "UTF-8"));
                            moreapp.setDownload(URLDecoder.decode(
                                    item.getString("download"), "UTF-8"));

                            moreapplist.add(moreapp);
                        }
                        moreapp = null;
                        item = null;
                        jsonObject = null;
                        jsonArray = null;
                        break LOOK;
                    } catch (JSONException e) {
                    } catch (UnsupportedEncodingException e) {
                    } catch (Exception e) {
                    }
                    break LOOK;
                }
                // An empty list shows the no-more message, and setView then adds no rows.
                if(moreapplist.size()==0){      //暂无更多应用
                    tvNoMoreApp.setVisibility(View.VISIBLE);
                }

                setView(moreapplist);
            }
        }

        /**
         * Inflates one row per app with no parent, fills it, and appends it to item_list in list
         * order.
         */
        public void setView(ArrayList<More_App> moreAppList) {

            LinearLayout item = null;
            for (final More_App more_app : moreAppList) {
                item = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.setting_moreapp_item, null);

                item_name = (TextView) item
                        .findViewById(R.id.setting_moreapp_item_name);
                item_name.setText(more_app.getTitle());
                TextPaint tp = item_name.getPaint();
                tp.setFakeBoldText(true);
                item_v = (TextView) item
                        .findViewById(R.id.setting_moreapp_item_v);
                // Edition "2.1" and size "5M" give the line "2.1  |  5M".
                item_v.setText(more_app.getEdition() + "  |  " + more_app.getSize());
                item_infos = (TextView) item
                        .findViewById(R.id.setting_moreapp_item_infos);
                item_infos.setText(more_app.getContent());
                ImageView icon = (ImageView) item
                        .findViewById(R.id.setting_moreapp_item_icon);
                // The icon URL and the target ImageView travel as Object params, so each row's
                // task binds to its own view.
                new GetImgDATA_Task().execute(more_app.getIcon(), icon);
                download = (ImageView) item
                        .findViewById(R.id.setting_moreapp_item_download);
                // Rows without a download address get no click listener, so their download icon
                // does nothing.
                if (more_app.getDownload() != null && !more_app.getDownload().equals("")) {
                    download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            system_download_file(more_app.getDownload(), more_app.getTitle(), more_app.getContent());
                        }
                    });
                }
                item_list.addView(item);
                item = null;
            }
        }
    }

    /**
     * One instance per icon. img_name and iv are set in doInBackground and read in onPostExecute,
     * which the AsyncTask ordering guarantees runs afterwards.
     */
    class GetImgDATA_Task extends AsyncTask<Object, Integer, String> {
        private String img_name;
        private ImageView iv;

        private File_Tool file = new File_Tool();

        @Override
        protected String doInBackground(Object... params) {
            String image_url = (String) params[0];
            iv = (ImageView) params[1];

            // The name derived from the URL is both the cache key under "Image/" and the download
            // target, so a file already present skips the network.
            img_name = File_Tool.getUrlImageName(image_url);
            if (!file.checkFileExists("Image/" + img_name)) {
                // This reuses the activity's http_tool field, which several icon tasks may assign
                // in turn.
                http_tool = new HTTP_Tool();
                http_tool.readInputStreamFromInternet(image_url, img_name);
            }
            return image_url;
        }

        /**
         * bitmap bitmap加载到ImageView上
         * @function doInBackground 执行后执行onPostExecute, 更改UI
         */
        @Override
        protected void onPostExecute(String result) {
            // The bitmap is read from disk by name whether or not the download step ran or
            // succeeded.
            Bitmap bitmap = file.getDiskBitmap(img_name);
            iv.setImageBitmap(bitmap);
        }
    }
}
