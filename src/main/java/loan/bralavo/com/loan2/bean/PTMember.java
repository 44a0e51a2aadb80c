/*
 * Supplies a fixed table of six display entries keyed by the Config.VERIFY_* keys; each entry
 * pairs a label with two drawable resource ids. getPTMember builds a fresh HashMap on every call,
 * so a caller may change its result without affecting other callers.
 */
package loan.bralavo.com.loan2.bean;

import java.util.HashMap;
import java.util.Map;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.until.Config;

public class PTMember {

    /**
     * These fields have no setters; they are written only inside getPTMember, which, as a member
     * of the same class, can assign them directly.
     */
    private int pt_id;
    /**
     * pt_no_id holds the drawable whose resource name carries "no", and pt_id holds the other
     * drawable of the pair.
     */
    private int pt_no_id;
    private String pt_text;

    public int getPt_no_id() {
        return pt_no_id;
    }

    public int getPt_id() {
        return pt_id;
    }

    public String getPt_Text() {
        return pt_text;
    }

    public static Map<String,PTMember> getPTMember(){
        Map<String,PTMember> ptMembers = new HashMap<>();
        // The local ptMember is pointed at a new object before each entry; reusing one object
        // would leave every key showing the last entry's values, and if two VERIFY keys were equal
        // the later put would replace the earlier one.
        PTMember ptMember = new PTMember();
        ptMember.pt_no_id = R.drawable.info_pt_no_user;
        ptMember.pt_id = R.drawable.info_pt_user;
        ptMember.pt_text = "个人信息";
        ptMembers.put(Config.VERIFY_PERSON,ptMember);

        ptMember = new PTMember();
        ptMember.pt_no_id = R.drawable.info_pt_no_distinguish;
        ptMember.pt_id = R.drawable.info_pt_distinguish;
        ptMember.pt_text = "人脸识别";
        ptMembers.put(Config.VERIFY_FACE,ptMember);

        ptMember = new PTMember();
        ptMember.pt_no_id = R.drawable.info_pt_no_contacts;
        ptMember.pt_id = R.drawable.info_pt_contacts;
        ptMember.pt_text = "联系人";
        ptMembers.put(Config.VERIFY_CONTACT,ptMember);

        ptMember = new PTMember();
        ptMember.pt_no_id = R.drawable.info_pt_no_sesame;
        ptMember.pt_id = R.drawable.info_pt_sesame;
        ptMember.pt_text = "芝麻信用";
        ptMembers.put(Config.VERIFY_ZMXY,ptMember);

        ptMember = new PTMember();
        ptMember.pt_no_id = R.drawable.info_pt_no_taobao;
        ptMember.pt_id = R.drawable.info_pt_taobao;
        ptMember.pt_text = "淘宝验证";
        ptMembers.put(Config.VERIFY_TAOBAO,ptMember);

        ptMember = new PTMember();
        ptMember.pt_no_id = R.drawable.info_pt_no_operators;
        ptMember.pt_id = R.drawable.info_pt_operators;
        ptMember.pt_text = "运营商";
        ptMembers.put(Config.VERIFY_MOBILE,ptMember);

        return ptMembers;
    }

}
