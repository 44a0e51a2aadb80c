/*
 * Gson model of one order's details: amounts, dates and rates, two int flags, and two nested lists
 * for term extensions and repayment records. Gson sets every field by its JSON name, and there are
 * no setters.
 */
package loan.bralavo.com.loan2.bean;

import java.util.List;

/**
 * One order's details; money, timeout_money and back_money come as text, the rates as fractions.
 */
public class OrderDetail {

    private String o_num;
    private String day;
    /**
     * apply_money and the rates are numbers, while money, timeout_money and back_money are
     * strings, so they must be parsed before being combined.
     */
    private double apply_money;
    private String created_at;
    private double rate;
    private double server_rate;
    private double withdraw_rate;
    private double timeout_rate;
    private String reason;
    private String money;
    private String timeout_money;
    private String back_money;
    private String begin_date;
    private String end_date;
    /**
     * Kept as int because Gson cannot read a JSON number such as 0 or 1 into a boolean.
     */
    private int is_extend;
    private int is_timeout;
    /**
     * Null when the key is absent from the JSON, because Gson leaves missing fields unset.
     */
    private List<ExtendBean> extend;
    /**
     * The repayment records that OrderDetailPayHistoryAdapter shows as rows.
     */
    private List<OrderBean> order;

    public String getO_num() {
        return o_num;
    }

    public String getDay() {
        return day;
    }

    public double getApply_money() {
        return apply_money;
    }

    public String getCreated_at() {
        return created_at;
    }

    public double getRate() {
        return rate;
    }

    public double getServer_rate() {
        return server_rate;
    }

    public double getWithdraw_rate() {
        return withdraw_rate;
    }

    public double getTimeout_rate() {
        return timeout_rate;
    }

    public String getReason() {
        return reason;
    }

    public String getMoney() {
        return money;
    }

    public String getTimeout_money() {
        return timeout_money;
    }

    public String getBack_money() {
        return back_money;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getIs_extend() {
        return is_extend;
    }

    public int getIs_timeout() {
        return is_timeout;
    }

    public List<ExtendBean> getExtend() {
        return extend;
    }

    public List<OrderBean> getOrder() {
        // Returns the list itself, not a copy, so changes by a caller are seen by every other
        // holder.
        return order;
    }

    /**
     * One extension of the loan term, drawn by MyExtendView.
     */
    public static class ExtendBean {

        /**
         * Dates kept as text, in the form the server sends them.
         */
        private String begin_date;
        private String end_date;
        private String summary;

        public String getBegin_date() {
            return begin_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getSummary() {
            return summary;
        }
    }

    /**
     * One repayment record: the amount paid and when.
     */
    public static class OrderBean {

        /**
         * An amount kept as text; the pay-history adapter puts a currency sign in front of it for
         * display.
         */
        private String money;
        private String created_at;

        public String getMoney() {
            return money;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
