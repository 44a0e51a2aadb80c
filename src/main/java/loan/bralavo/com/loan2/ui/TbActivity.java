/*
 * Reuses MobileActivity's authorization flow for the step keyed by Config.VERIFY_TAOBAO. It
 * overrides only the title, the page request (YzDao.getTb), the mark string from pageMark and the
 * step key.
 */
package loan.bralavo.com.loan2.ui;

import android.os.Bundle;

import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.until.Config;

/**
 * 淘宝验证: MobileActivity's page flow for Config.VERIFY_TAOBAO (YzDao.getTb).
 */
public class TbActivity extends MobileActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tb.setTitle("淘宝授权");
    }

    @Override
    protected void getPage() {
        YzDao.getInstance().getTb(this);
    }

    @Override
    protected String pageMark() {
        return "gettb";
    }

    @Override
    protected String stepKey() {
        return Config.VERIFY_TAOBAO;
    }
}
