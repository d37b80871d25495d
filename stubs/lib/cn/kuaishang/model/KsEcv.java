// Stand-in for the Kuaishang customer-service SDK (not served by any registry): the visitor (VIP) profile.
package cn.kuaishang.model;

public class KsEcv {

    final String userId;
    final String name;
    final String nickName;
    final String email;
    final String gender;
    final String birth;
    final String phone;
    final String city;

    public KsEcv(String userId, String name, String nickName, String email, String gender, String birth,
            String phone, String city) {
        this.userId = userId;
        this.name = name;
        this.nickName = nickName;
        this.email = email;
        this.gender = gender;
        this.birth = birth;
        this.phone = phone;
        this.city = city;
    }

    public String getUserId() {
        return userId;
    }
}
