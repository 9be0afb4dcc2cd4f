/*
 * Lets the user pick one of four teams to call and opens PlivoOutgoingActivity for that team.
 * onCreate binds the views, hides the four option rows and reveals them one after another with a
 * chain of bounce animations. Each animation's start callback makes its row visible, and its end
 * callback starts the next row's animation; the chain ends after the Payment row. A team's button
 * and its image area both call startCallActivity with the same team label. That label travels as
 * the "teamType" extra, together with the user name and university received from the launching
 * intent.
 */
package com.galvilin.u18studentsupport.calldirectory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvilin.u18studentsupport.R;
import com.galvilin.u18studentsupport.SharedPrefsFlags;

public class ActivityTeamSelection extends AppCompatActivity {
    Button btnSupport, btnSales, btnIt, btnPayment;
    TextView toolTitle;
    LinearLayout imgSupport, imgSales,imgIt, imgPayment;
    LinearLayout llSupport, llSales, llIt, llPayment;
    String sysIp = "192.168.1.108";
    /**
     * These are fields because each one is started from the previous animation's end callback. The
     * first row's animation is a local in onCreate.
     */
    Animation animation1,animation2,animation3;
    RelativeLayout mParentBg;
    SharedPrefsFlags mSharedPref;


    /**
     * Read from the launching intent's extras, where getStringExtra yields null for an absent key.
     * startCallActivity forwards only mUserName and mTxtUniversity.
     */
    private String mUserRgistartionID, mUserName,mTxtCourse,mTxtUniversity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_support);
        // setStatusBarColor exists only from API 21. The window paints that color only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0b0d1c"));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar first, because the getSupportActionBar
        // calls below dereference its result.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The built-in title is hidden because the toolbar_title TextView shows the heading
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        btnSupport = findViewById(R.id.btnsupport);
        btnSales = findViewById(R.id.btnsales);
        btnIt = findViewById(R.id.btnit);
        btnPayment = findViewById(R.id.btnpayment);

        mUserName = getIntent().getStringExtra("userName");
        mTxtCourse = getIntent().getStringExtra("userCourse");
        mTxtUniversity = getIntent().getStringExtra("userUniversity");
        mUserRgistartionID = getIntent().getStringExtra("userRegistartrationId");

        toolTitle = findViewById(R.id.toolbar_title);
        toolTitle.setText("Contact Support");

        mParentBg = findViewById(R.id.parentBg1);

        mSharedPref = SharedPrefsFlags.getSettings(this);

        btnSupport = findViewById(R.id.btnsupport);
        btnSales = findViewById(R.id.btnsales);
        btnIt = findViewById(R.id.btnit);
        btnPayment = findViewById(R.id.btnpayment);

        imgSupport = findViewById(R.id.imgsupport);
        imgSales = findViewById(R.id.imgsales);
        imgIt = findViewById(R.id.imgit);
        imgPayment = findViewById(R.id.imgpayment);

        llSupport = findViewById(R.id.llsupport);
        llSales = findViewById(R.id.llsales);
        llIt = findViewById(R.id.llIt);
        llPayment = findViewById(R.id.llpayment);

        // INVISIBLE, unlike GONE, keeps each row's space in the layout, so revealing the rows one
        // by one does not shift the others.
        llSupport.setVisibility(View.INVISIBLE);
        llSales.setVisibility(View.INVISIBLE);
        llIt.setVisibility(View.INVISIBLE);
        llPayment.setVisibility(View.INVISIBLE);

        // Each team is reachable from its button and from its image area. Both listeners pass the
        // same label, e.g. "Sales", so the two listeners of a pair must stay in step.
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("Support");
            }
        });
        btnSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("Sales");
            }
        });
        btnIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("It");
            }
        });
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("Payment");
            }
        });

        imgSupport.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                startCallActivity("Support");
           }
        });
        imgSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("Sales");
            }
        });
        imgIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("It");
            }
        });
        imgPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCallActivity("Payment");
            }
        });

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Every row gets its own Animation instance from the same bounce resource, with the
        // duration forced to 400 ms. The four rows in sequence take about 1.6 seconds if the
        // resource adds no start offset.
        animation.setDuration(400);

        // startAnimation only schedules the animation to begin on the next drawn frame, after
        // onCreate returns. So the listener attached below still receives onAnimationStart and
        // makes the row visible.
        llSupport.startAnimation(animation);

        animation1 = AnimationUtils.loadAnimation(this, R.anim.bounce);
        animation1.setDuration(400);


        animation2 = AnimationUtils.loadAnimation(this, R.anim.bounce);
        animation2.setDuration(400);


        animation3 = AnimationUtils.loadAnimation(this, R.anim.bounce);
        animation3.setDuration(400);

        // Each item becomes visible as its bounce starts and triggers the next one when done
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llSupport.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llSales.startAnimation(animation1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llSales.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llIt.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llIt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llPayment.startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llPayment.setVisibility(View.VISIBLE);
            }

            // The chain ends with the Payment row, so nothing is started here.
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The label becomes the "teamType" extra, which PlivoOutgoingActivity appends to its server
     * request to look up an agent for that team.
     */
    public void startCallActivity(String teamType) {
        Intent i = new Intent(ActivityTeamSelection.this, PlivoOutgoingActivity.class);
        i.putExtra("userName", mUserName);
        i.putExtra("userUniversity", mTxtUniversity);
        i.putExtra("teamType", teamType);
        startActivity(i);
    }

    /**
     * Routes the toolbar up arrow through onBackPressed so it behaves like the back key. Returning
     * true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
