package loan.bralavo.com.loan2.ui;

import android.os.Bundle;

import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.until.Config;

/**
 * 芝麻信用验证: MobileActivity's page flow for Config.VERIFY_ZMXY (YzDao.getZmxy).
 */
public class ZmxyActivity extends MobileActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tb.setTitle("芝麻信用授权");
    }

    @Override
    protected void getPage() {
        YzDao.getInstance().getZmxy(this);
    }

    @Override
    protected String pageMark() {
        return "getzmxy";
    }

    @Override
    protected String stepKey() {
        return Config.VERIFY_ZMXY;
    }
}
