/*
 * Single-field editor reused for five profile fields: the "INFO" extra, 1001 to 1005, picks the
 * title, hint, prefill extra and the empty-input toast. Finishing with non-blank text returns it
 * trimmed under "result" with result code 1008 and closes the screen; blank text keeps it open.
 * Touching the clear icon empties the field.
 */
package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.R;

public class EditInfoActivity extends ActivitySupport implements View.OnTouchListener {


    //定义控件
    private TextView titleView;
    private EditText inputView;
    //完成按钮
    private TextView finishView;
    private ImageView clearView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_writeinfo);

        super.onCreate(savedInstanceState);

        initViews();

    }

    //初始化Views
    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        inputView = (EditText) this.findViewById(R.id.et_writeinfo);
        finishView = (TextView) this.findViewById(R.id.tv_finish);
        clearView = (ImageView) this.findViewById(R.id.iv_clear);
        // A touch listener rather than a click one: onTouch clears the field on every touch event,
        // not just on release.
        clearView.setOnTouchListener(this);
        finishView.setOnClickListener(this);

        Intent intent = this.getIntent();
        //做个判断，根据不同的传值展示不同的值
        int infoType = intent.getIntExtra("INFO", 0);
        // Any other value, including the default 0, matches no branch, so title and hint keep
        // their layout values and nothing is prefilled; a missing string extra gives null, which
        // setText shows as empty.
        if (infoType == 1001) {

            this.titleView.setText("编辑昵称");
            this.inputView.setHint("请输入昵称");

            String name = intent.getStringExtra("name");
            this.inputView.setText(name);
        } else if (infoType == 1002) {
            this.titleView.setText("手机号码");
            this.inputView.setHint("请输入手机号码");

            String tel = intent.getStringExtra("phone");
            this.inputView.setText(tel);
        } else if (infoType == 1003) {

            this.titleView.setText("微信号");
            this.inputView.setHint("请输入微信号");

            String wx = intent.getStringExtra("weixin");
            this.inputView.setText(wx);
        } else if (infoType == 1004) {
            this.titleView.setText("QQ号");
            this.inputView.setHint("请输入QQ号码");
            // Only this case limits input to digits; the other types keep the layout's input type.
            this.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);

            String qq = intent.getStringExtra("qq");
            this.inputView.setText(qq);
        } else if (infoType == 1005) {

            this.titleView.setText("我的邮箱");
            this.inputView.setHint("请输入邮箱账号");

            String email = intent.getStringExtra("email");
            this.inputView.setText(email);
        }

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.tv_finish:
                String result = "";
                //判断是否有值，没有则提示
                if (!this.inputView.getText().toString().trim().equals("")) {
                    // The trimmed text decides and is returned, so input of only spaces counts as
                    // empty.
                    result = this.inputView.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    // Callers must check for result code 1008, not RESULT_OK, before reading
                    // "result".
                    this.setResult(1008, intent);
                    this.finish();

                } else {
                    // The type is read again from the intent; an unknown type gets no toast, so
                    // the screen stays open without feedback.
                    int infoType = this.getIntent().getIntExtra("INFO", 0);

                    if (infoType == 1001) {
                        Toast.makeText(this, "请输入用户昵称", Toast.LENGTH_SHORT).show();
                    } else if (infoType == 1002) {
                        Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    } else if (infoType == 1003) {
                        Toast.makeText(this, "请输入微信号", Toast.LENGTH_SHORT).show();
                    } else if (infoType == 1004) {
                        Toast.makeText(this, "请输入QQ号", Toast.LENGTH_SHORT).show();
                    } else if (infoType == 1005) {
                        Toast.makeText(this, "请输入邮箱账号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        // Also runs after finish() has been called on the success path.
        super.onClick(v);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.inputView.setText("");
        // Returning true consumes the event, so the icon gets no further touch or click handling.
        return true;
    }
}
