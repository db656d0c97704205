/*
 * Changes the signed-in user's password: setContentView binds three masked fields and two buttons,
 * and the confirm button posts the old password, the new pair and the user's id to the
 * change-password endpoint. The server's message is shown as a toast; only success closes the
 * screen.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.JavaBean.Together;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.http.HttpUrl;
import com.example.zhipu.huangsf.http.LoadResultCallback;
import com.example.zhipu.huangsf.http.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class ModifyPwdActivity extends BaseFragmentActivity {
    EditText oldPwdEdit,newPwdEdit,confirmPwdEdit;
    LinearLayout back;
    Button queren;
    /**
     * Request values are copied from the fields and the intent on each confirm press.
     */
    String id,oldPwd,newPwd,confirmPwd;
    @Override
    public void setContentView() {
        setContentView(R.layout.changepwd);
        oldPwdEdit=(EditText) findViewById(R.id.jiumima);
        newPwdEdit=(EditText) findViewById(R.id.xinmima);
        confirmPwdEdit=(EditText) findViewById(R.id.querenxinmima);
        queren=(Button) findViewById(R.id.queren);
        back =(LinearLayout) findViewById(R.id.back);
    }

    @Override
    public void initView() {

        // Masking all three fields keeps the passwords hidden as they are typed.
        oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time from the launching intent's bundle extra, which
                // must be present; it is sent as tokenid.
                id=getIntent().getBundleExtra("bundle").getString("id");
                // Trimming drops surrounding spaces, so a password typed with a leading space is
                // sent without it.
                oldPwd=oldPwdEdit.getText().toString().trim();
                newPwd=newPwdEdit.getText().toString().trim();
                confirmPwd=confirmPwdEdit.getText().toString().trim();
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("oldpwd",oldPwd);
                // Both new passwords go as typed; this screen does not compare them or check
                // for empty fields.
                map.put("pwd",newPwd);
                map.put("repwd",confirmPwd);
                map.put("tokenid",id);
                OkHttpClientManager.postAsyn(HttpUrl.CHANGPWD,map,new LoadResultCallback<Together>(getApplicationContext()){

                    @Override
                    public void onResponse(Together response) {
                        // On failure the screen stays open with the fields intact so the user can
                        // correct them and press again.
                        if(!response.isSuccess()){
                            Toast.makeText(ModifyPwdActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                        }else {

                            Toast.makeText(ModifyPwdActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Errors get only the base callback's handling; the screen stays open.
                        super.onError(request, e);
                    }
                });

            }
        });

    }

}
