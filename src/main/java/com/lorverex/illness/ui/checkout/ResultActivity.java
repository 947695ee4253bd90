/*
 * Shows the quiz verdict for the score passed in the "num" extra and closes when the back button
 * is pressed.
 */
package com.lorverex.illness.ui.checkout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorverex.illness.R;
import com.lorverex.illness.util.SetActionBar;

public class ResultActivity extends AppCompatActivity {

    private TextView text;
    private int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, and 0 reads as healthy below.
        num = bundle.getInt("num");
        SetActionBar.set(this,"测试结果");
        initView();
    }

    private void initView(){
        text = (TextView)findViewById(R.id.result_tv);
        // Scores up to 2 read as healthy. For example, three first options and one other give 3
        // and show the hyperhidrosis text, while two and two give 1.
        if (num<=2){
            text.setText("根据您的测试结果您身体很健康，继续保持哟！");
        }else {
            text.setText("根据您的测试结果您的症状为多汗症 是交感神经兴奋导致的汗腺功能紊乱");
        }
        Button b = (Button)findViewById(R.id.back_btn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
