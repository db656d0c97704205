/*
 * Handles account registration: the user enters a phone number, an SMS code, a password and an
 * invitation code, asks the server for a code, and then submits the form. Asking for a code starts
 * a 60-second TimeCount that disables the code button and relabels it until the count ends.
 * register posts the trimmed fields and closes the screen when the server message matches the
 * success text. The login link opens LoginActivity for a result, and a returned result that holds
 * an id is passed on to this screen's caller with result code 2, after which this screen closes.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.JavaBean.RegistMsg;
import com.example.zhipu.huangsf.JavaBean.Together0;
import com.example.zhipu.huangsf.JavaBean.Together1;
import com.example.zhipu.huangsf.JavaBean.yzmMsg;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class Regeist extends BaseFragmentActivity {
    EditText ed1, ed2, ed3, ed4, ed5;
    String phone, pwd, yzm, invitation;
    TextView tx111;
    TextView tx2;
    LinearLayout back;
    /**
     * Countdown shared by the code button: it is created in initView, started on each code request
     * and cancelled in onDestroy.
     */
    private TimeCount time;
    Button huoqu;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_regeist);
        tx2 = (TextView) findViewById(R.id.tx2);
        tx111 = (TextView) findViewById(R.id.tx111);
        ed1 = (EditText) findViewById(R.id.ed1);
        ed2 = (EditText) findViewById(R.id.ed2);
        ed4 = (EditText) findViewById(R.id.ed4);
        ed5 = (EditText) findViewById(R.id.ed5);
        ed3 = (EditText) findViewById(R.id.ed3);
        back = (LinearLayout) findViewById(R.id.back);
        huoqu = (Button) findViewById(R.id.huoqu);
    }

    @Override
    public void initView() {
        //将输入密码转换成密文
        ed4.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed3.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // 60000 ms in all with a tick every 1000 ms, so the button counts down from about 60 in
        // one-second steps.
        time = new TimeCount(60000, 1000);
        //获取验证码
        huoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getYanzhengma();
            }
        });
        // Reads the phone field once at setup; getYanzhengma and register each read it again, so
        // neither depends on this value.
        phone = ed1.getText().toString().trim();
        Log.e("PHONE", phone);
        tx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();

            }
        });
        //登录
        tx111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Regeist.this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("typeto", "2");//2表示从注册界面过来
                intent.putExtra("bundle", bundle);
                // Request code 2; onActivityResult acts only on a non-null result whose result
                // code is also 2.
                startActivityForResult(intent, 2);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result must have data and code 2, and the nested bundle must hold an id, before the
        // login details are copied and passed upward.
        if (data != null && resultCode == 2) {
            if (data.getBundleExtra("bundle").getString("id") != null) {
                Intent intent = new Intent();
                intent.setClass(Regeist.this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", data.getBundleExtra("bundle").getString("phone"));
                bundle.putString("id", data.getBundleExtra("bundle").getString("id"));
                bundle.putString("sex", data.getBundleExtra("bundle").getString("sex"));
                bundle.putString("name", data.getBundleExtra("bundle").getString("name"));
                bundle.putString("iconpath", data.getBundleExtra("bundle").getString("iconpath"));
                intent.putExtra("bundle", bundle);
                // Hands the login fields back to whoever started this screen, with the same result
                // code 2, then closes it.
                this.setResult(2, intent);
                finish();
            }
        }
    }

    //获取验证码
    public void getYanzhengma() {

        // A phone number that is empty after trimming shows a toast and sends nothing; otherwise
        // the timer starts before the request, so the button locks even if the call fails.
        phone = ed1.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {
            System.out.println(phone);
            Log.e("PHONE", phone);
            HashMap<String, String> map = new HashMap<String, String>();
            Log.e("PHONE", phone);
            map.put("phone", phone);
            map.put("type","1");
            time.start();
            String url = HttpUrl.GETYZM;
            OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together1<yzmMsg>>(Regeist.this) {
                @Override
                public void onResponse(Together1<yzmMsg> response) {
                    super.onResponse(response);
                    Log.e("LOG112", "onResponse");
                    // Both branches show the server message, so success and failure look the same
                    // to the user.
                    if (!response.isSuccess()) {
                        Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Log.e("LOG123", "" + request.toString());
                    Log.e("LOG123", "=====" + e.toString());
                }
            });
        }

    }

    //注册
    public void register() {
        // All four fields are sent after trimming with no local checks, so empty values reach the
        // server as empty strings.
        phone = ed1.getText().toString().trim();
        pwd = ed3.getText().toString().trim();
        yzm = ed2.getText().toString().trim();
        invitation = ed5.getText().toString().trim();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("pwd", pwd);
        map.put("yzm", yzm);
        map.put("invitation", invitation);


        String url = HttpUrl.REGEIST;
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together0<RegistMsg>>(Regeist.this) {
            @Override
            public void onResponse(Together0<RegistMsg> response) {
                super.onResponse(response);
                Log.e("r", "" + response.getMessage());
                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                // Closes only when the message equals the success text exactly; any other message
                // leaves the screen open so the user can correct the form.
                if (response.getMessage().equals("注册成功")) {
                    finish();
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Log.e("", "error");
            }
        });
    }


    /**
     * Each tick disables the code button and shows the whole seconds left; onFinish makes it
     * clickable again with a retry label.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            huoqu.setText("重新验证");
            huoqu.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            huoqu.setClickable(false);
            // Integer division drops the remainder, so 59400 ms left shows as 59.
            huoqu.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick or finish call touches the button after the screen is
        // destroyed.
        time.cancel();
    }

}
