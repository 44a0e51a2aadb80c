/*
 * Carries a user's order lists as received from the server. There are four lists of OneBean
 * records, named all, backing, applying and history. The nested OneBean holds one order's amounts,
 * rates, dates and result code. OrderDao creates an empty Order before each fetch and swaps in the
 * server's Order on success, so screens read these lists through OrderDao.getOrders. Every field
 * has a plain getter and setter and no logic.
 */
package loan.bralavo.com.loan2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order {

    /**
     * Each list starts empty, so a freshly built Order, such as the placeholder OrderDao shows
     * while loading, yields empty lists rather than null; the setters accept any list, null
     * included.
     */
    private List<OneBean> all =new ArrayList<>();
    private List<OneBean> backing = new ArrayList<>();
    private List<OneBean> applying = new ArrayList<>();
    private List<OneBean> history = new ArrayList<>();

    public List<OneBean> getBacking() {
        return backing;
    }

    public void setBacking(List<OneBean> backing) {
        this.backing = backing;
    }

    public List<OneBean> getHistory() {
        return history;
    }

    public void setHistory(List<OneBean> history) {
        this.history = history;
    }


    public List<OneBean> getAll() {
        return all;
    }

    public void setAll(List<OneBean> all) {
        this.all = all;
    }

    public List<OneBean> getApplying() {
        return applying;
    }

    public void setApplying(List<OneBean> applying) {
        this.applying = applying;
    }

    /**
     * OneBean implements Serializable while the outer Order does not, so one record can be
     * serialized on its own but a whole Order cannot through this interface; any field added here
     * must also be serializable.
     */
    public static class OneBean implements Serializable {

        /**
         * Amounts and rates are doubles and dates are kept as strings exactly as received; no
         * parsing or rounding happens in this class.
         */
        private double back_money;
        private String begin_date;
        private String complete_date;
        /**
         * An int code whose values are not interpreted anywhere in this class.
         */
        private int result;
        private String created_at;
        private int ID;

        private double money;
        private String system_date;
        private double withdraw_rate;
        private double server_rate;
        private double rate;
        private String day;


        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getComplete_date() {
            return complete_date;
        }

        public void setComplete_date(String complete_date) {
            this.complete_date = complete_date;
        }

        public String getSystem_date() {
            return system_date;
        }

        public void setSystem_date(String system_date) {
            this.system_date = system_date;
        }

        public double getWithdraw_rate() {
            return withdraw_rate;
        }

        public void setWithdraw_rate(double withdraw_rate) {
            this.withdraw_rate = withdraw_rate;
        }

        public double getServer_rate() {
            return server_rate;
        }

        public void setServer_rate(double server_rate) {
            this.server_rate = server_rate;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public double getBack_money() {
            return back_money;
        }

        public void setBack_money(double back_money) {
            this.back_money = back_money;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
