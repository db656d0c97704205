package com.example.zhipu.huangsf.ui.activity;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**
 * Changes the password using the old one, the new one and its repeat, sent together with the
 * bundle's id as tokenid.
 */
public class ModifyPwdActivity extends BaseFragmentActivity {
    EditText ed1,ed2,ed3;
    LinearLayout back;
    TextView tx1;
    Button queren;
    String id,s1,s2,s3;
    @Override
    public void setContentView() {
        setContentView(R.layout.changepwd);
        ed1=(EditText) findViewById(R.id.jiumima);
        ed2=(EditText) findViewById(R.id.xinmima);
        ed3=(EditText) findViewById(R.id.querenxinmima);
        queren=(Button) findViewById(R.id.queren);
        back =(LinearLayout) findViewById(R.id.back);
    }

    @Override
    public void initView() {

        // All three fields are masked, the old password included.
        ed1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ed3.setTransformationMethod(PasswordTransformationMethod.getInstance());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click. The starting intent must carry a Bundle under "bundle";
                // without it this throws before anything is sent.
                id=getIntent().getBundleExtra("bundle").getString("id");
                s1=ed1.getText().toString().trim();
                s2=ed2.getText().toString().trim();
                s3=ed3.getText().toString().trim();
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("oldpwd",s1);
                // Both new passwords go as typed; the shown code does not compare them or check
                // for empty fields.
                map.put("pwd",s2);
                map.put("repwd",s3);
                map.put("tokenid",id);
                // Only success closes the screen; on failure the message is shown and the typed
                // fields stay.
                OkHttpClientManager.postAsyn(HttpUrl.CHANGPWD,map,new LoadResultCallback<Together>(getApplicationContext()){

                    @Override
                    public void onResponse(Together response) {
                        if(!response.isSuccess()){
                            Toast.makeText(ModifyPwdActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                        }else {

                            Toast.makeText(ModifyPwdActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                    }
                });

            }
        });

    }

}
