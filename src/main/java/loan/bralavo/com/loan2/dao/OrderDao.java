/*
 * Shared singleton that loads the user's orders from Config.USER_ORDER and one order's detail from
 * Config.USER_ORDER_DETAIL, keeping each result for getOrders and getOrderDetail. Both requests
 * first reset the stored value, so until the response arrives screens see an empty Order or a null
 * detail. Results go to the caller's context through BackRest, under a separate tag for each
 * request.
 */
package loan.bralavo.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import loan.bralavo.com.loan2.bean.Order;
import loan.bralavo.com.loan2.bean.OrderDetail;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class OrderDao {

    public static OrderDao orderDao;

    /**
     * Four public static int codes numbered 0 to 3, available to other classes.
     */
    public static int ZD_NULL = 0;
    public static int HK_ING = 1;
    public static int HK_COMPLETE = 2;
    public static int ZD_ABANDON = 3;


    Order orders;
    OrderDetail orderDetail;


    public OrderDao() {
        orders = new Order();
    }

    public Order getOrders() {
        return orders;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void getOrder(final Object context) {
        SendCode send = new SendCode();
        // Reset before sending, so a failed or non-zero response leaves this empty Order, with its
        // four empty lists, in place of the previous orders.
        orders = new Order();
        AltRequest.getCall(Config.USER_ORDER, send).enqueue(new MyNetCall<GetData<Order>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<Order> body) {
                if (body.getCode() == 0) {
                    orders = body.getData();
                }
                BackRest.doInView(context, "getorder", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(@MyNetCall.Result int code, String body) {
                // After MyNetCall's own handling, reports the error code under "NOLOGIN";
                // getDetail instead sends such errors to doFail with no Call.
                super.onResponseError(code, body);
                BackRest.doInView(context,"NOLOGIN",code);
            }
        });
    }


    public void getDetail(final Object context, int id) {
        // Cleared first so that a detail from an earlier id never shows for the new one; it stays
        // null unless the server returns code 0.
        orderDetail = null;
        SendCode send = new SendCode();
        send.dataPut("id", id);
        AltRequest.getCall(Config.USER_ORDER_DETAIL, send).enqueue(new MyNetCall<GetData<OrderDetail>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<OrderDetail> body) {
                if (body.getCode() == 0) {
                    orderDetail = body.getData();
                }
                BackRest.doInView(context, "getorderdetail", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(@MyNetCall.Result int code, String body) {
                super.onResponseError(code, body);
                BackRest.doFail(context,null);
            }
        });
    }

    public static synchronized OrderDao getInstance() {
        if (orderDao == null) {
            orderDao = new OrderDao();
        }
        return orderDao;
    }
}
