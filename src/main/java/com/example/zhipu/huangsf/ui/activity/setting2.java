/*
 * Settings screen for the cache, logout and the about page. initView reads the user id from the
 * launching bundle, shows the cache size from DataCleanManager and wires four rows. Logout reads
 * the "login" preferences and asks for confirmation through JDialog. On confirm it blanks the
 * stored id and returns result code 1 to the caller.
 */
package com.example.zhipu.huangsf.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhipu.huangsf.BaseFragmentActivity;
import com.example.zhipu.huangsf.DataCleanManager;
import com.example.zhipu.huangsf.R;
import com.example.zhipu.huangsf.ui.fragment.MyUser;
import com.example.zhipu.huangsf.ui.widget.JDialog;

public class setting2 extends BaseFragmentActivity {
    RelativeLayout aboutus,hc;
    LinearLayout back9;
    TextView huancun,loginout;
    String id;
    String huancunnum;
    private SharedPreferences sp;

    @Override
    public void setContentView() {
        setContentView(R.layout.setting2);
        aboutus=(RelativeLayout)findViewById(R.id.about_us);
        hc=(RelativeLayout)findViewById(R.id.hc);
        huancun=(TextView)findViewById(R.id.huancun);
        loginout=(TextView)findViewById(R.id.loginout);
        back9=(LinearLayout)findViewById(R.id.back9);
    }

    @Override
    public void initView() {
        // Precondition: the launching Intent carries a Bundle extra "bundle". If the "id" key is
        // missing this gives null, which the logout check treats as not logged in.
        id=getIntent().getBundleExtra("bundle").getString("id");
       try {
           // If measuring the cache throws, the error is swallowed and the text keeps its layout
           // value.
           huancunnum = DataCleanManager.getTotalCacheSize(getApplicationContext());
           huancun.setText(huancunnum);
       }catch (Exception e){
     }
           hc.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   DataCleanManager.clearAllCache(getApplicationContext());
                   Toast.makeText(getApplicationContext(),"清除完成",Toast.LENGTH_SHORT).show();
                   // The label is reset to 0KB directly rather than measured again after clearing.
                   huancun.setText("0KB");
               }
           });
        back9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id=getIntent().getBundleExtra("bundle").getString("id");
                // sp is assigned here, before loginOut runs, because the confirm callback writes
                // through it. Any other caller of loginOut would need sp set first.
                sp=getSharedPreferences("login",MODE_PRIVATE);
                Log.e("CB",sp.getString("phone",""));
                Log.e("CB2",sp.getString("id",""));
                // A null id and an empty id both count as logged out.
                if(id==null||TextUtils.isEmpty(id)){
                    Toast.makeText(getApplicationContext(),"尚未登录",Toast.LENGTH_SHORT).show();
                }else {
                    loginOut();
                }
            }
        });
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getApplicationContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
    }
    public void loginOut(){
        JDialog.showAlertView(true, setting2.this, 0, "温馨提示", "确定要退出登录吗?", "取消", new String[]{"确定"}, new JDialog.OnAlertViewClickListener() {

            @Override
            public void confirm(String result) {
                JDialog.dismiss();
                Toast.makeText(getApplicationContext(),"退出成功",Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor=sp.edit();
                // The id is blanked, not removed, so readers of "login" see an empty string.
                // commit writes synchronously before the screen closes.
                editor.putString("id","");
                editor.commit();
                Intent intent=new Intent();
                intent.setClass(setting2.this,MyUser.class);
                // Result code 1 tells the caller that the user logged out.
                setResult(1,intent);
                finish();
            }

            @Override
            public void cancel() {
                JDialog.dismiss();
            }
        });
    }
}
