/*
 * Turns a fetched case detail into the flat list of row objects the detail screen shows; call()
 * just returns buildItems(), so a task runner can execute it. Two layouts are handled: records not
 * marked "old" give a title row, one row per intro entry, then for each content section a title
 * row plus rows cut from its HTML by jsoup, while "old" records carry one HTML message that is
 * flattened to text and split into lines. Before parsing, every src=" in the markup gets the
 * portal host inserted after it, so image paths point at that host. Rows come from
 * CaseDetailActivity.createHtmlItem with a tag type of Title, Content, Image or Link.
 */
package com.selvozo.idoipo.activity.cases;

import android.text.Html;
import android.text.TextUtils;

import com.selvozo.idoipo.model.caseitem.CaseBaseInfo;
import com.selvozo.idoipo.model.caseitem.CaseContentItem;
import com.selvozo.idoipo.model.caseitem.CaseDetailItem;
import com.selvozo.idoipo.model.caseitem.CaseDetailTitle;
import com.selvozo.idoipo.model.caseitem.CaseHtmlContentItem;
import com.selvozo.idoipo.vo.CaseDetailItemVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class CaseDetailBuilder implements Callable {
    /**
     * vo supplies only the mark that picks the layout; item supplies everything else.
     */
    final CaseDetailActivity activity;
    final CaseDetailItemVO vo;
    final CaseDetailItem item;

    CaseDetailBuilder(CaseDetailActivity activity, CaseDetailItemVO vo, CaseDetailItem item) {
        this.activity = activity;
        this.vo = vo;
        this.item = item;
    }

    @Override
    public Object call() throws Exception {
        return buildItems();
    }

    public List<Object> buildItems() throws Exception {
        List<Object> infos = new ArrayList<Object>();
        // Any mark other than "old", including null, takes the structured path; calling equals on
        // the literal keeps a null mark from throwing.
        if (!"old".equals(vo.getMark())) {
            CaseDetailTitle title = new CaseDetailTitle();
            title.setTitle(item.getTitle());
            title.setLururiqi(item.getLururiqi());
            infos.add(title);
            // Row order for the intro follows the key iteration order of whatever Map the model
            // returns.
            Map<String, String> intro = item.getIntro();
            if (intro != null) {
                for (String key : intro.keySet()) {
                    CaseBaseInfo info = new CaseBaseInfo();
                    info.setTitle(key);
                    info.setContent(intro.get(key));
                    infos.add(info);
                }
            }
            if (item.getContent() != null) {
                for (CaseContentItem caseContentItem : item.getContent()) {
                    // Only the section's level fills this title row; the section's own title is
                    // not used on this path.
                    infos.add(CaseDetailActivity.createHtmlItem(caseContentItem.getLevel(), "", "", CaseHtmlContentItem.TagType.Title));
                    // Null children means the section's own HTML is parsed; a non-null but empty
                    // children list matches neither branch, so that section yields only its title
                    // row.
                    if (caseContentItem.getChildren() == null) {
                        Document doc = Jsoup.parse(caseContentItem.getContent().replaceAll("src=\"", "src=\"http://www.case-portal.example"));
                        Elements paragraphs = doc.select("p");
                        Elements imageLinks = doc.select("img[src]");
                        Elements aLinks = doc.select("a");
                        for (Element element : paragraphs) {
                            // Paragraphs holding an image or link are skipped as text, because
                            // those images and links get their own rows from the document-wide
                            // selections below; a section thus yields all its text rows, then all
                            // images, then all links, not in document order.
                            if (element.select("img[src]").size() <= 0 && element.select("a").size() <= 0) {
                                infos.add(CaseDetailActivity.createHtmlItem("", element.text(), "", CaseHtmlContentItem.TagType.Content));
                            }
                        }
                        for (Element element : imageLinks) {
                            infos.add(CaseDetailActivity.createHtmlItem("", "", element.attr("src"), CaseHtmlContentItem.TagType.Image));
                        }
                        for (Element element : aLinks) {
                            infos.add(CaseDetailActivity.createHtmlItem("", "", element.attr("href"), CaseHtmlContentItem.TagType.Link));
                        }
                    } else if (caseContentItem.getChildren() != null && caseContentItem.getChildren().size() > 0) {
                        // Each child gets a title row of its title and level joined by a space,
                        // for example title "A" and level 2 give "A 2".
                        for (CaseContentItem child : caseContentItem.getChildren()) {
                            infos.add(CaseDetailActivity.createHtmlItem(child.getTitle() + " " + child.getLevel(), "", "", CaseHtmlContentItem.TagType.Title));
                            // Children with null or empty content produce only their title row.
                            if (!TextUtils.isEmpty(child.getContent())) {
                                CaseHtmlContentItem contentItem = new CaseHtmlContentItem();
                                contentItem.setTitle(caseContentItem.getTitle() + " " + caseContentItem.getLevel());
                                Document doc = Jsoup.parse(child.getContent().replaceAll("src=\"", "src=\"http://www.case-portal.example"));
                                Elements paragraphs = doc.select("p");
                                Elements imageLinks = doc.select("img[src]");
                                Elements aLinks = doc.select("a");
                                for (Element element : paragraphs) {
                                    // Unlike the childless path, whitespace-only paragraphs are
                                    // dropped here as well, so they make no row.
                                    if (element.select("img[src]").size() <= 0 && element.select("a").size() <= 0 && element.text().trim().length() > 0) {
                                        infos.add(CaseDetailActivity.createHtmlItem("", element.text(), "", CaseHtmlContentItem.TagType.Content));
                                    }
                                }
                                for (Element element : imageLinks) {
                                    infos.add(CaseDetailActivity.createHtmlItem("", "", element.attr("src"), CaseHtmlContentItem.TagType.Image));
                                }
                                for (Element element : aLinks) {
                                    infos.add(CaseDetailActivity.createHtmlItem("", "", element.attr("href"), CaseHtmlContentItem.TagType.Link));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Old records: after the image-source prefixing, every doubled <br><br> is cut to one
            // before Html.fromHtml flattens the markup to plain text.
            String htmlString = item.getMessage().replaceAll("src=\"", "src=\"http://www.case-portal.example").replaceAll("<br><br>", "<br>");
            String text = Html.fromHtml(htmlString).toString();
            infos.add(CaseDetailActivity.createHtmlItem(item.getTitle(), "", "", CaseHtmlContentItem.TagType.Title));
            for (String line : text.split("\n")) {
                if (line.trim().length() > 0) {
                    if (line.contains("http:")) {
                        infos.add(CaseDetailActivity.createHtmlItem("", "", line, CaseHtmlContentItem.TagType.Link));
                    } else {
                        infos.add(CaseDetailActivity.createHtmlItem("", line, "", CaseHtmlContentItem.TagType.Content));
                    }
                }
            }
        }
        return infos;
    }
}
