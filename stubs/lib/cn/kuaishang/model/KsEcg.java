// Stand-in for the Kuaishang customer-service SDK (not served by any registry): a product the visitor
// asks about or looks at.
package cn.kuaishang.model;

public class KsEcg {

    final String goodsId;
    final String title;
    final float price;
    final String imgUrl;
    final String link;
    final String extJson;

    public KsEcg(String goodsId, String title, float price, String imgUrl, String link, String extJson) {
        this.goodsId = goodsId;
        this.title = title;
        this.price = price;
        this.imgUrl = imgUrl;
        this.link = link;
        this.extJson = extJson;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
