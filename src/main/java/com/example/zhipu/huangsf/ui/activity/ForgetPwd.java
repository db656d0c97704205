/*
 * Resets a forgotten password in three server calls: the code button requests a verification code
 * for the phone number, and the confirm button first checks the code, then on success sends the
 * new password pair. A 60-second countdown locks the code button between requests. setContentView
 * binds the views that initView and every later method use, so it must run first; initView also
 * creates the timer that getYanzhengma starts and onDestroy cancels. Server replies are shown only
 * as toasts, and the screen closes once the reset succeeds.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.JavaBean.Together1;
import com.example.zhipu.huangsf.JavaBean.yzmMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class ForgetPwd extends BaseFragmentActivity {
    EditText phoneEdit,codeEdit,newPwdEdit,confirmPwdEdit;
    Button tx1,huoqu;
    LinearLayout back;
    /**
     * Request values are copied here at call time; phone holds the number sent for a code and
     * phoneInput the one sent for verification and reset, so the two differ if the field is edited
     * in between.
     */
    String phoneInput,code,newPwd,confirmPwd,phone;
    @Override
    public void setContentView() {
        setContentView(R.layout.foegetpwd);
        phoneEdit=(EditText) findViewById(R.id.shoujihaoma);
        codeEdit=(EditText) findViewById(R.id.yanzhengma);
        newPwdEdit=(EditText) findViewById(R.id.xinmima);
        confirmPwdEdit=(EditText) findViewById(R.id.querenxinmima);
        tx1=(Button) findViewById(R.id.tx1);
        back=(LinearLayout) findViewById(R.id.back);
        huoqu=(Button) findViewById(R.id.huoqu);

    }
    /**
     * Requests a verification code for the trimmed phone number; an empty or whitespace-only entry
     * only shows a toast and sends nothing.
     */
    public  void getYanzhengma() {


        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {
            System.out.println(phone);
            Log.e("PHONE", phone);
            HashMap<String, String> map = new HashMap<String, String>();
            Log.e("PHONE", phone);
            map.put("phone", phone);
            map.put("type", "2");
            // The countdown starts before the request is sent, so the button stays locked for the
            // full minute even if the request fails.
            time.start();
            OkHttpClientManager.postAsyn(HttpUrl.GETYZM, map,
                    new LoadResultCallback<Together1<yzmMsg>>(this) {
                        @Override
                        public void onResponse(Together1<yzmMsg> response) {
                            super.onResponse(response);
                            Log.e("LOG112", "onResponse");

                            // Both outcomes show the server's message; neither unlocks the button
                            // early.
                            if (!response.isSuccess()) {
                                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();


                            } else {
                                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();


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
    @Override
    public void initView() {
        // 60000 ms in 1000 ms steps gives about sixty ticks; the timer must exist before the code
        // button can be pressed, which is why it is built here before that listener is attached.
        time=new TimeCount(60000,1000);
        huoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getYanzhengma();
            }
        });
        confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tx1.setOnClickListener(new View.OnClickListener() {

           @Override
            public void onClick(View v) {
               yanzheng();


            }
        });

    }

    /**
     * Reads all four fields at call time and sends both passwords as typed. This screen never
     * compares them, so any mismatch is left to the server.
     */
    public void xiugai(){
        phoneInput=phoneEdit.getText().toString().trim();
        code=codeEdit.getText().toString().trim();
        newPwd=newPwdEdit.getText().toString().trim();
        confirmPwd=confirmPwdEdit.getText().toString().trim();
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("phone",phoneInput);
        map.put("yzm",code);
        map.put("pwd",newPwd);
        map.put("repwd",confirmPwd);
        OkHttpClientManager.postAsyn(HttpUrl.FORGTEPWD,map,new LoadResultCallback<Together>(getApplicationContext()){

            @Override
            public void onResponse(Together response) {
                if(!response.isSuccess()){
                    Toast.makeText(ForgetPwd.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }else {

                    Toast.makeText(ForgetPwd.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                    // Closing only after a successful reset leaves the fields in place for another
                    // try on failure.
                    finish();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }



    /**
     * Checks the phone and code with the server; only a successful check triggers xiugai, so the
     * reset request never goes out after a rejected code.
     */
    public void yanzheng(){
        phoneInput=phoneEdit.getText().toString().trim();
        code=codeEdit.getText().toString().trim();
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("phone",phoneInput);
        map.put("yzm",code);
        OkHttpClientManager.postAsyn(HttpUrl.YANZHENG,map,new LoadResultCallback<Together>(getApplicationContext()){

            @Override
            public void onResponse(Together response) {

                if(!response.isSuccess()){
                    Toast.makeText(ForgetPwd.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }else {
                    // xiugai re-reads all four fields now, so edits made while this request was in
                    // flight are what get sent.
                    xiugai();
                    Toast.makeText(ForgetPwd.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }
    private TimeCount time;
    /**
     * Drives the lock on the code button: each tick disables it and shows the seconds left, and
     * the finish callback re-enables it with retry text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            huoqu.setText("重新验证");
            huoqu.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            huoqu.setClickable(false);
            // Integer division truncates, so 59999 ms left shows as 59秒.
            huoqu.setText(millisUntilFinished /1000+"秒");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching the button after the activity is gone.
        time.cancel();
    }
}
