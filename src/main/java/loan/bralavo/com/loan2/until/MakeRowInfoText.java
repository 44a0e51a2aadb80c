/*
 * Produces 15 random scrolling sentences. Each joins a surname, a form of address and a laptop
 * model from fixed arrays with a fixed phrase, and getRandom supplies every index.
 */
package loan.bralavo.com.loan2.until;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MakeRowInfoText {
    static String[] name = { "李", "王", "张", "刘", "陈", "杨", "黄", "赵",
            "吴", "周", "徐", "孙", "马", "朱", "胡", "郭", "何", "高", "林",
            "罗", "郑", "梁", "谢", "宋", "唐" };

    static String[] computers = { "联想Y400N-IFI", "神舟精盾K480N", "惠普PavilionM4", "戴尔Inspiron灵越14R", "索尼F1421AYCW", "宏碁AcerV5-473G", " 海尔X3T", "惠普dv4-5a02TX", "戴尔Vostro成就5560", "神舟精盾K580S"};


    /**
     * Five of each form of address among the ten entries, so each one is picked half the time.
     */
    static String[] sex = { "先生", "女士", "先生", "女士", "女士", "先生", "女士",
            "先生", "先生", "女士" };

    // 随机拼出15条滚动展示文字
    public static String[] getStr() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 15; i++) {
            String s = "";
            new Random();
            s += name[getRandom(0, name.length - 1)];
            s += sex[getRandom(0, sex.length - 1)];
            s += "成功在平台租借";
            s += computers[getRandom(0, computers.length - 1)]+"电脑";
            list.add(s);
        }
        return list.toArray(new String[list.size()]);
    }
    // 返回 [start, end] 区间内的随机整数
    public static int getRandom(int start, int end) {
        // Math.random is in [0, 1), so for start 0 and end 24 the product lies in [0, 25) and the
        // cast truncates it to 0..24; end must not be below start.
        return (int) (Math.random() * (end - start + 1)) + start;
    }
}
