/*
 * As a Callable, parses a section reply into display rows and, along the way, stores on the
 * activity the parsed detail, its note text and a count read from the jiedu field. Rows are made
 * with jsoup as for detail sections: text paragraphs first, then every image, then every link,
 * with the portal host inserted after each src=".
 */
package com.selvozo.idoipo.activity.cases;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.model.caseitem.CaseHtmlContentItem;
import com.selvozo.idoipo.model.caseitem.CaseItemDetail;
import com.selvozo.idoipo.vo.CaseItemDetailVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class CaseSectionParser implements Callable {
    final CaseDetailSectionActivity activity;
    final String response;

    CaseSectionParser(CaseDetailSectionActivity activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public Object call() throws Exception {
        return parseSection();
    }

    public List<Object> parseSection() throws Exception {
        List<Object> contentItems = new ArrayList<>();
        CaseItemDetailVO vo = JSON.parseObject(response, CaseItemDetailVO.class);
        // A null reply or a code other than "0" returns an empty list without touching the
        // activity's fields.
        if (vo == null || !vo.getRescode().equals("0")) {
            return contentItems;
        }
        CaseItemDetail detail = vo.getZhengwen();
        activity.detail = detail;
        Document doc = Jsoup.parse(detail.getContent().replaceAll("src=\"", "src=\"http://www.case-portal.example"));
        Elements paragraphs = doc.select("p");
        Elements imageLinks = doc.select("img[src]");
        Elements aLinks = doc.select("a");
        for (Element element : paragraphs) {
            // Blank paragraphs are kept here, unlike for child sections in the detail builder, so
            // an empty <p> gives an empty Content row.
            if (element.select("img[src]").size() <= 0 && element.select("a").size() <= 0) {
                contentItems.add(CaseDetailActivity.createHtmlItem("", element.text(), "", CaseHtmlContentItem.TagType.Content));
            }
        }
        for (Element element : imageLinks) {
            contentItems.add(CaseDetailActivity.createHtmlItem("", "", element.attr("src"), CaseHtmlContentItem.TagType.Image));
        }
        for (Element element : aLinks) {
            contentItems.add(CaseDetailActivity.createHtmlItem("", "", element.attr("href"), CaseHtmlContentItem.TagType.Link));
        }
        // A null or empty note is stored as "", so the activity never holds null here.
        activity.noteContent = TextUtils.isEmpty(detail.getNote()) ? "" : detail.getNote();
        String jiedu = detail.getJiedu();
        // An empty count means 0; a non-numeric one such as "abc" is logged and leaves
        // pendingCount at whatever value it had.
        if (TextUtils.isEmpty(jiedu)) {
            activity.pendingCount = 0;
        } else {
            try {
                activity.pendingCount = Integer.parseInt(jiedu);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return contentItems;
    }
}
