/*
 * Logs a user in by phone and password and hands the result back to whichever screen opened it.
 * The launching intent's bundle carries typeto, which picks one of three success paths: 1 returns
 * profile data with result code 0, 5 only saves and closes, and any other value returns the same
 * data with result code 2. Each path posts to the same login endpoint and, on success, saves id
 * and phone under the login preferences, which onResume reads to prefill the phone field. The
 * screen also links to password recovery and registration.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.JavaBean.LoginMsg;
import com.example.zhipu.huangsf.JavaBean.Together0;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.example.zhipu.huangsf.ui.fragment.MyUser;
import com.example.zhipu.huangsf.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class LoginActivity extends BaseFragmentActivity {
    EditText et1, et2;
    TextView tx1, tx111;
    LinearLayout back;
    RelativeLayout forgetpwd;
    CircleImageView cc1;


    /**
     * Binds the views and initialises the image loader with a default configuration before any
     * avatar is displayed.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        tx1 = (TextView) findViewById(R.id.tx1);
        tx111 = (TextView) findViewById(R.id.tx111);
        cc1 = (CircleImageView) findViewById(R.id.cc1);
        back = (LinearLayout) findViewById(R.id.back);
        imageLoader.init(
                ImageLoaderConfiguration.createDefault(LoginActivity.this));

        forgetpwd=(RelativeLayout)findViewById(R.id.forgetpwd);
    }

    @Override
    public void initView() {
        et2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // sp must be set here, before onResume or any login callback reads it.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens password recovery with a bundle extra holding typexiu 1.
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ForgetPwd.class);
                Bundle bundle =new Bundle();
                bundle.putString("typexiu","1");
                intent.putExtra("bundle",bundle);
                startActivity(intent);
            }
        });
        tx111.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Registration is started without extras.
                Intent in = new Intent();
                in.setClass(getApplicationContext(), Regeist.class);
                startActivity(in);
            }
        });

        // The login button runs init, which picks its path from the launching intent on each
        // press.
        tx1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                init();
            }
        });

        // Back closes without calling setResult, so the opener gets no data.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    String typeto;
    /**
     * Reads typeto on every press and dispatches on it: the match is exact and case-sensitive, so
     * for example 01 or an empty string takes the final branch. The intent must carry a bundle
     * extra holding typeto, since both are dereferenced without a check.
     */
    public void init() {
        typeto=getIntent().getBundleExtra("bundle").getString("typeto");
        Log.e("TYPETO",typeto);
        if(typeto.equals("1")){
            // Unlike the other screens, phone and password are sent untrimmed, so spaces typed
            // around them reach the server.
            phone = et1.getText().toString();
            pwd = et2.getText().toString();
            System.out.println(phone);
            HashMap<String, String> map = new HashMap<String, String>();
            Log.e("PHONE", phone);
            map.put("phone", phone);
            map.put("pwd", pwd);
            OkHttpClientManager.postAsyn(HttpUrl.LOGIN, map,
                    new LoadResultCallback<Together0<LoginMsg>>(this) {
                        @Override
                        public void onResponse(Together0<LoginMsg> response) {
                            super.onResponse(response);
                            Log.e("LOG112", "onResponse");

                            // A failed login shows the server message and leaves the screen open
                            // for another try.
                            if (!response.isSuccess()) {
                                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();

                            } else {
                                // commit writes synchronously, so the saved id and phone are
                                // stored before the screen finishes and the opener can read them.
                                final SharedPreferences.Editor editor = sp.edit();
                                editor.putString("id", response.getData().getId());
                                editor.putString("phone", response.getData().getPhone());
                                editor.commit();
                                imageLoader.
                                        displayImage(response.getData().getIconpath(),cc1);
                                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();

                                Intent in =new Intent();
                                // This intent launches nothing; it only carries the profile bundle
                                // back through setResult.
                                in.setClass(LoginActivity.this,MyUser.class);
                                // The keys phone, id, sex, name and iconpath are what the opener
                                // reads back; keep them in step with the final branch, which sends
                                // the same set.
                                Bundle bundle = new Bundle();
                                bundle.putString("phone",response.getData().getPhone());
                                bundle.putString("id",response.getData().getId());
                                bundle.putString("sex",response.getData().getSex());
                                bundle.putString("name",response.getData().getName());
                                bundle.putString("iconpath",response.getData().getIconpath());
                                in.putExtra("bundle",bundle);
                                // 0 has the same value as Activity.RESULT_CANCELED, so the opener
                                // receives this success under that code, with the bundle as the
                                // only sign it worked.
                                setResult(0,in);
                                finish();
                            }
                        }

                        // Transport errors are only logged after the base callback runs; no toast
                        // is added here.
                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            Log.e("LOG123",""+request.toString());
                            Log
                                    .e("LOG123", "=====" + e.toString());

                        }
                    });
        }
        else if(typeto.equals("5")){
            // This path saves the login and closes with no avatar, result code or data for the
            // opener.
            Log.e("TYPETO5555",typeto);
            phone = et1.getText().toString();
            pwd = et2.getText().toString();
            System.out.println(phone);
            HashMap<String, String> map = new HashMap<String, String>();
            Log.e("PHONE", phone);
            map.put("phone", phone);
            map.put("pwd", pwd);
            OkHttpClientManager.postAsyn(HttpUrl.LOGIN, map,
                    new LoadResultCallback<Together0<LoginMsg>>(this) {
                        @Override
                        public void onResponse(Together0<LoginMsg> response) {
                            super.onResponse(response);
                            Log.e("LOG112", "onResponse");

                            if (!response.isSuccess()) {
                                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();


                            } else {
                                final SharedPreferences.Editor editor = sp.edit();
                                editor.putString("id", response.getData().getId());
                                editor.putString("phone", response.getData().getPhone());
                                editor.commit();

                                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();

                                // No setResult call precedes this finish, so the opener gets the
                                // default result with no data.
                                finish();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            Log.e("LOG123",""+request.toString());
                            Log
                                    .e("LOG123", "=====" + e.toString());

                        }
                    });
        }
        else {
            // Any typeto other than 1 or 5 lands here; it differs from branch 1 only in result
            // code 2 and the Regeist component in the returned intent.
            phone = et1.getText().toString();
            pwd = et2.getText().toString();
            System.out.println(phone);
            HashMap<String, String> map = new HashMap<String, String>();
            Log.e("PHONE", phone);
            map.put("phone", phone);
            map.put("pwd", pwd);
            OkHttpClientManager.postAsyn(HttpUrl.LOGIN, map,
                    new LoadResultCallback<Together0<LoginMsg>>(this) {
                        @Override
                        public void onResponse(Together0<LoginMsg> response) {
                            super.onResponse(response);
                            Log.e("LOG112", "onResponse");

                            if (!response.isSuccess()) {
                                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();

                            } else {
                                final SharedPreferences.Editor editor = sp.edit();
                                editor.putString("id", response.getData().getId());
                                editor.putString("phone", response.getData().getPhone());
                                editor.commit();
                                imageLoader.
                                        displayImage(response.getData().getIconpath(),cc1);
                                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();

                                Intent in =new Intent();
                                in.setClass(LoginActivity.this,Regeist.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("phone",response.getData().getPhone());
                                bundle.putString("id",response.getData().getId());
                                bundle.putString("sex",response.getData().getSex());
                                bundle.putString("name",response.getData().getName());
                                bundle.putString("iconpath",response.getData().getIconpath());
                                in.putExtra("bundle",bundle);
                                setResult(2,in);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            Log.e("LOG123",""+request.toString());
                            Log
                                    .e("LOG123", "=====" + e.toString());

                        }
                    });
        }

    }

    /**
     * phone and pwd are overwritten on every login press and hold the last values sent.
     */
    private String phone, pwd;
    private SharedPreferences sp;
    /**
     * Shared singleton instance, set when the activity is constructed and so ready before
     * setContentView uses it.
     */
    public  ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 从sp中读取数据
     */
    @Override
    protected void onResume() {
        // The phone saved by the last successful login refills the field each time the screen
        // comes to the front; with nothing saved the field is set empty, replacing whatever was
        // typed before.
        super.onResume();
        et1.setText(sp.getString("phone",""));
    }



}
