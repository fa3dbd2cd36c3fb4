/*
 * Collects invoice details for one consultation order and posts them to the order service. The
 * order id and an amount that is already formatted arrive as intent extras, and the amount
 * prefills its field. A submit click runs the form checks. When no field is blank, the trimmed
 * values are sent with an InvoiceSubmitCallback, which closes the screen on success.
 */
package com.selvozo.idoipo.activity.agentask;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.HashMap;
import java.util.Map;

public class GetInvoiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView moneyText;
    private TextView companyNameText;
    private TextView recipientText;
    private TextView addressText;
    private TextView contactText;
    private IdoipoDataFetcher dataFetcher;
    private String orderId;
    private String money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_invoice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderid");
        // Formatted by the caller, so it is shown as is.
        money = getIntent().getStringExtra("money");
        moneyText =(TextView)findViewById(R.id.et_money);
        moneyText.setText(money);
        companyNameText =(TextView)findViewById(R.id.et_companyName);
        recipientText =(TextView)findViewById(R.id.et_name);
        addressText =(TextView)findViewById(R.id.et_addr);
        contactText =(TextView)findViewById(R.id.et_contact);
        dataFetcher = new IdoipoDataFetcher(GetInvoiceActivity.this);
        findViewById(R.id.btn_have_account).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_have_account:
                submitInvoice();
                break;
        }
    }

    private void submitInvoice(){
        // Fields are checked from top to bottom, and only the first blank one is reported. For
        // example, a form with both the company and the address blank asks only for the company. A
        // field holding only spaces counts as blank, because each value is trimmed before its
        // length is tested.
        if(moneyText.getText().toString().trim().length()==0){
            Toast.makeText(this,"请您填写发票金额",Toast.LENGTH_SHORT).show();
        }else if(companyNameText.getText().toString().trim().length()==0){
            Toast.makeText(this,"请您填写公司名称",Toast.LENGTH_SHORT).show();
        }else if(recipientText.getText().toString().trim().length()==0){
            Toast.makeText(this,"请您填写收件人姓名",Toast.LENGTH_SHORT).show();
        }else if(addressText.getText().toString().trim().length()==0){
            Toast.makeText(this,"请您填写收件地址",Toast.LENGTH_SHORT).show();
        }else if(contactText.getText().toString().trim().length()==0){
            Toast.makeText(this,"请您填写联系方式",Toast.LENGTH_SHORT).show();
        }else{
            IdoipoApplication app =  IdoipoApplication.getInstance();
            Map<String,String> data = new HashMap<>();
            data.put("action","add_order_contact");
            data.put("orderid",orderId);
            // The numeric user id is turned into a string, so 42 is sent as "42".
            data.put("order_userid", "" + app.getCurrentUserId());
            data.put("invoice_title", companyNameText.getText().toString().trim());
            data.put("address", addressText.getText().toString().trim());
            data.put("recipients", recipientText.getText().toString().trim());
            data.put("contact", contactText.getText().toString().trim());
            // The reply goes to InvoiceSubmitCallback, so the screen stays open until the server
            // answers with code 0.
            dataFetcher.idoipo_postRequest("http://api.consult-service.example/api/order",data,new InvoiceSubmitCallback(this));
        }

    }
}
