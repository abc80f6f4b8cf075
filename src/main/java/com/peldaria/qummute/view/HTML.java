/*
 * Builds complete HTML page strings for the app's content, from a shared stylesheet plus per-call
 * CSS, body markup and an optional script. One instance is created lazily by get() and reused, so
 * the Context matters only on the first call. The constructor reads the raw stylesheet once and
 * appends generated link and button rules, and the result is kept in mCSS. Each page is htmlHeader
 * (a style block with mCSS and then caller CSS) followed by body markup and then htmlFooter (a
 * jQuery script tag, an optional script, and the closing tags). The static helpers HTML-encode
 * text or turn HTML into plain or styled text.
 */
package com.peldaria.qummute.view;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Cobranding;
import com.peldaria.qummute.model.FAQ;
import com.peldaria.qummute.model.HelpTopic;
import com.peldaria.qummute.model.LegalDocument;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Message;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.model.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HTML {
    private static HTML sHTML;
    private final String mCSS;

    private List<String> mUrlProtocols;

    /**
     * The first call fixes the instance with that Context's resources; later calls ignore their
     * Context and return the same object.
     */
    public static HTML get(Context context) {
        if (sHTML == null) {
            sHTML = new HTML(context);
        }

        return sHTML;
    }

    private HTML(Context context) {
        // Reads through the application context, so the instance does not hold on to the Context
        // it was given.
        InputStream inputStream = context.getApplicationContext().getResources().openRawResource(AppResources.raw.styles);
        InputStreamReader inputReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputReader);
        StringBuilder builder = new StringBuilder();
        String line;

        try {
            // readLine drops line terminators, so lines are joined with nothing between them:
            // "a{}" and "b{}" on two lines become "a{}b{}".
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            // A read failure keeps whatever lines were already read, and the object is still
            // built.
            ;//eat the exception
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                ;//eat the exception
            }
        }

        // The generated rules are added only when the stylesheet produced some text; if nothing
        // was read, mCSS stays empty.
        if (!builder.toString().isEmpty()) {
            // Colors come from app color resources and are turned into CSS text by
            // GraphicUtilities.hexString, so the link and primary-button colors follow the app
            // theme.
            builder.append(" article a {color:").append(GraphicUtilities.hexString(context.getColor(AppResources.color.colorLink)));
            builder.append("; text-decoration: none;} .btn { padding: 12px 28px; border-radius: 16px; display: inline-block; text-decoration: none; " +
                    "font-weight: 400; } .btn-primary { background-color: ").append(GraphicUtilities.hexString(context.getColor(AppResources.color.colorPrimaryButtonFill))).append("; " +
                    "color: ").append(GraphicUtilities.hexString(context.getColor(AppResources.color.colorPrimaryButtonText))).append("; border: 1px solid ");
            builder.append(GraphicUtilities.hexString(context.getColor(AppResources.color.colorPrimaryButtonStroke))).append("; }");
        }

        mCSS = builder.toString();
    }

    /**
     * Opens html, head and style, and leaves body open, so the result must be followed by
     * htmlFooter. mCSS goes first and caller CSS second, so caller rules win over shared rules of
     * equal specificity.
     */
    private String htmlHeader(String cssString) {
        String header = "<html><head><style>";

        if (mCSS != null && (!mCSS.isEmpty())) {
            header += mCSS;
        }

        if (cssString != null && (!cssString.isEmpty())) {
            header += cssString;
        }

        header += "</style>";
        header += "</head>";
        header += "<body>";

        return header;
    }

    /**
     * Closes the body and the document. The jQuery tag is always emitted, and any script text is
     * placed after it, so that script runs after the library has loaded.
     */
    private String htmlFooter(String htmlString) {
        String footer = "";

        if (htmlString != null && (!htmlString.isEmpty())) {
            footer += "<script src='https://ajax.googleapis.com/ajax/libs/jquery/2.1.1/jquery.min.js'></script>" + htmlString;
        } else {
            footer += "<script src='https://ajax.googleapis.com/ajax/libs/jquery/2.1.1/jquery.min.js'></script>";
        }

        footer += "</body>";
        footer += "</html>";

        return footer;
    }

    /**
     * Wraps the content in an article element, with an h3 only when the title is non-empty. Title
     * and content are inserted unchanged, so callers pass markup, not plain text.
     */
    private String wrapTitleContentCSS(String wrapTitle, String wrapContent, String wrapCSS) {
        String htmlString = "";

        htmlString += htmlHeader(wrapCSS);
        htmlString += "<article>";

        if (wrapTitle != null && (!wrapTitle.isEmpty())) {
            htmlString += "<h3>";
            htmlString += wrapTitle;
            htmlString += "</h3>";
        }

        if (wrapContent != null && (!wrapContent.isEmpty())) {
            htmlString += wrapContent;
        }

        htmlString += "</article>";
        htmlString += htmlFooter(null);

        return htmlString;
    }

    /**
     * Moves the first inline script out of the description and into the footer. For
     * "<p>Hi</p><script>x()</script>", the body gets "<p>Hi</p>" and the footer gets the jQuery
     * tag followed by "<script>x()</script>". Unlike the other pages, the content has no article
     * wrapper.
     */
    public String wrapSpecialEventAbout(String wrapDescription, String wrapCSS) {
        StringBuilder htmlString = new StringBuilder();
        String javaScript = null;

        htmlString.append(htmlHeader(wrapCSS));

        if (wrapDescription != null && (!wrapDescription.isEmpty())) {
            javaScript = extractJavaScript(wrapDescription);

            if (javaScript == null || javaScript.isEmpty()) {
                htmlString.append(wrapDescription);
            } else {
                // replace removes every copy of that exact script text, not only the first.
                htmlString.append(wrapDescription.replace(javaScript, ""));
            }
        }

        htmlString.append(htmlFooter(javaScript));

        return htmlString.toString();
    }

    /**
     * Returns the first "<script>...</script>" block in the original casing, tags included, or
     * null when there is no opening tag or no closing tag after it. Only a bare opening tag with
     * no attributes matches.
     */
    public String extractJavaScript(String html) {
        if (html == null || html.isEmpty()) {
            return null;
        }

        // Matching is done on a lowercased copy, and the indices found there are used to cut from
        // the original. For "A<SCRIPT>f()</Script>", the start is 1, the closing tag is found at
        // 12, and the result is "<SCRIPT>f()</Script>".
        String temp = html.toLowerCase();
        String scriptStart = "<script>";
        String scriptEnd = "</script>";

        int indexStart = temp.indexOf(scriptStart);

        if (indexStart == -1) {
            return null;
        }

        String results = html.substring(indexStart, indexStart + scriptStart.length());

        // Moves the search start past the opening tag, so the closing-tag search cannot match
        // inside it.
        indexStart += results.length();

        int indexEnd = temp.indexOf(scriptEnd, indexStart);

        if (indexEnd == -1) {
            return null;
        }

        results += html.substring(indexStart, indexEnd);
        results += html.substring(indexEnd, indexEnd + scriptEnd.length());

        return results;
    }

    /**
     * Null and empty input both give a page with an empty article.
     */
    public String wrapSpecialEventRulesPrizes(String wrapRulesPrizes, String wrapCSS) {
        if (wrapRulesPrizes != null && !wrapRulesPrizes.isEmpty()) {
            return wrapTitleContentCSS(null, wrapRulesPrizes, wrapCSS);
        } else {
            return wrapTitleContentCSS(null, "", wrapCSS);
        }
    }

    /**
     * When the reward or its mobile coupon is null, only the header and footer are returned.
     * Otherwise the page shows the provider logo (or a default image), then either the voucher
     * image alone or a built coupon card.
     */
    public String wrapMobileCoupon(Reward wrapReward) {

        StringBuilder htmlString = new StringBuilder();
        htmlString.append(htmlHeader(null));

        if (wrapReward != null && wrapReward.getMobileCoupon() != null) {
            htmlString.append("<table id='mobile_coupon_main_table'><tr>");
            if (wrapReward.getProvider() != null &&
                    wrapReward.getProvider().getLogoLarge() != null &&
                    (!wrapReward.getProvider().getLogoLarge().isEmpty())) {
                // Logo URL and provider name are HTML-encoded, because they go inside
                // single-quoted attributes.
                htmlString.append("<td><img src='").append(encodeText(wrapReward.getProvider().getLogoLarge())).append("' class='provider_logo' alt='").append(encodeText(wrapReward.getProvider().getName())).append(" logo' title='").append(encodeText(wrapReward.getProvider().getName())).append(" logo' /></td>");
            } else {
                htmlString.append("<td><img src='https://production.example/images/app_logo@2x.png' class='provider_logo' alt='logo' title='logo' /></td>");
            }
            htmlString.append("</tr><tr><td>");
            // A non-empty voucher image takes the place of the whole card built below.
            if (wrapReward.getMobileCoupon().getVoucher() != null && (!wrapReward.getMobileCoupon().getVoucher().isEmpty())) {
                htmlString.append("<tr><td><img src='").append(encodeText(wrapReward.getMobileCoupon().getVoucher())).append("' style='max-width:100%;' alt='coupon' title='coupon' /></td></tr>");
            } else {
                htmlString.append("<table id='mobile_coupon_dotted_line_table'>");
                htmlString.append("<tr><td>");
                htmlString.append("<table id='mobile_coupon_inner_table'>");
                htmlString.append("<tr id='mobile_coupon_title_row'>");
                htmlString.append("<td>").append(encodeText(wrapReward.getName())).append("</td>");
                htmlString.append("<td><img src='").append(encodeText(wrapReward.getLogo())).append("' alt='logo' title='logo' /></td>");
                htmlString.append("</tr>");
                htmlString.append("<tr>");
                htmlString.append("<td colspan='2'>Coupon for ").append(encodeText(wrapReward.getMobileCoupon().fullName())).append("<br />");
                // Only one code line is shown, chosen in this order: promo code, then data, then
                // random. With an empty promo code and data "A1B2", the line is "Code: A1B2".
                if (wrapReward.getMobileCoupon().getPromoCode() != null && (!wrapReward.getMobileCoupon().getPromoCode().isEmpty())) {
                    htmlString.append("Code: ").append(encodeText(wrapReward.getMobileCoupon().getPromoCode()));
                } else if (wrapReward.getMobileCoupon().getData() != null && (!wrapReward.getMobileCoupon().getData().isEmpty())) {
                    htmlString.append("Code: ").append(encodeText(wrapReward.getMobileCoupon().getData()));
                } else if (wrapReward.getMobileCoupon().getRandom() != null && (!wrapReward.getMobileCoupon().getRandom().isEmpty())) {
                    htmlString.append("Coupon: ").append(encodeText(wrapReward.getMobileCoupon().getRandom()));
                }

                if (wrapReward.getMobileCoupon().getExpiry() != null) {
                    htmlString.append("<br />Expires: ").append(Format.get().dateWithTimeZoneId(wrapReward.getMobileCoupon().getExpiry(), -1));
                }
                htmlString.append("</td>");
                htmlString.append("</tr>");

                // The barcode row is added when there is an image or text for it; when both exist,
                // the image is used.
                if ((wrapReward.getMobileCoupon().getBarcodeImage() != null && (!wrapReward.getMobileCoupon().getBarcodeImage().isEmpty())) ||
                        (wrapReward.getMobileCoupon().getBarcodeText() != null && (!wrapReward.getMobileCoupon().getBarcodeText().isEmpty()))) {
                    htmlString.append("<tr><td colspan='2' class='barcode_text'>");
                    if (wrapReward.getMobileCoupon().getBarcodeImage() != null && (!wrapReward.getMobileCoupon().getBarcodeImage().isEmpty())) {
                        htmlString.append("<img src='").append(encodeText(wrapReward.getMobileCoupon().getBarcodeImage())).append("' />");
                    } else {
                        htmlString.append(encodeText(wrapReward.getMobileCoupon().getBarcodeText()));
                    }
                }

                if (wrapReward.getMobileCoupon().getUsage() != null && (!wrapReward.getMobileCoupon().getUsage().isEmpty())) {
                    htmlString.append("<tr><td colspan='2' class='gray'>").append(wrapReward.getMobileCoupon().getUsage()).append("</td></tr>");
                }

                htmlString.append("<tr><td colspan='2' class='gray'>").append(wrapReward.getTerms()).append("</td>");

                // Locations are listed only when the coupon asks for them and the list is
                // non-empty. Each line reads "street, city state", and each location must have a
                // non-null address.
                if (wrapReward.getMobileCoupon().isShowLocations() && wrapReward.getLocations() != null && (!wrapReward.getLocations().isEmpty())) {
                    htmlString.append("<tr><td colspan='2' class='gray'><strong>Valid only at these locations:</strong><br />");
                    for (Location l : wrapReward.getLocations()) {
                        htmlString.append(encodeText(l.getAddress().getStreet())).append(", ");
                        htmlString.append(encodeText(l.getAddress().getCity())).append(" ");
                        htmlString.append(encodeText(l.getAddress().getState()));
                        htmlString.append("<br />");
                    }
                    htmlString.append("</td></tr>");
                }
                htmlString.append("</table></td></tr></table>");
            }
            htmlString.append("</td></tr></table>");
        }

        htmlString.append(htmlFooter(null));

        return htmlString.toString();
    }

    public String wrapFAQ(FAQ wrapFAQ) {
        // The FAQ argument is dereferenced, so it must not be null. The question becomes the h3
        // title and the answer the body.
        return wrapTitleContentCSS(wrapFAQ.getQuestion(), wrapFAQ.getAnswer(), null);
    }

    public String wrapHelpTopic(HelpTopic wrapHelpTopic) {
        return wrapTitleContentCSS(wrapHelpTopic.getTitle(), wrapHelpTopic.getContent(), null);
    }

    public String wrapLegalDocument(LegalDocument wrapLegalDocument) {
        return wrapTitleContentCSS(null, wrapLegalDocument.getContent(), null);
    }

    /**
     * The message body is inserted as markup. When a reply email is set, a REPLY button is added,
     * linking to a mailto URL with a prefilled subject and body.
     */
    public String wrapMessage(Context wrapContext, Message wrapMessage) {
        String message = wrapMessage.getBody();
        String replyMessage = "";

        if (wrapMessage.getReplyEmail() != null && (!wrapMessage.getReplyEmail().isEmpty())) {
            // When signed in, the reply body starts with a signature such as "First Last
            // (username)" and then any non-empty primary and secondary emails, each on its own
            // line.
            if (User.get(wrapContext).isLoggedIn()) {
                replyMessage += "%0A%0A" + Uri.encode(User.get(wrapContext).getFirstName() + " " + User.get(wrapContext).getLastName() + " (" + User.get(wrapContext).getUserName() + ")");

                if (User.get(wrapContext).getPrimaryEmail() != null && (!User.get(wrapContext).getPrimaryEmail().isEmpty())) {
                    replyMessage += "%0A" + Uri.encode(User.get(wrapContext).getPrimaryEmail());
                }

                if (User.get(wrapContext).getSecondaryEmail() != null && (!User.get(wrapContext).getSecondaryEmail().isEmpty())) {
                    replyMessage += "%0A" + Uri.encode(User.get(wrapContext).getSecondaryEmail());
                }
            }

            // Line breaks are written as the literal "%0A" after the free text is encoded, so they
            // are not encoded a second time.
            replyMessage += "%0A%0A";
            replyMessage += "------ ORIGINAL MESSAGE ------";
            replyMessage += "%0A%0A";
            // percent-encode free text so quotes or '&' cannot break the mailto link
            replyMessage += Uri.encode(removeHTMLFromString(wrapMessage.getBody()));
            // The address is HTML-encoded because it sits inside the href attribute, and the
            // subject gets "RE: " in front of the encoded original subject.
            message += "<br /><a href=\"mailto:" + encodeText(wrapMessage.getReplyEmail()) + "?subject=RE: " + Uri.encode(wrapMessage.getSubject()) + "&body=" + replyMessage + "\"><button style=\"width:130px; height:40px; font-size:1em; border-radius:6px; background:none; box-shadow:none; border:1px solid gray;\">REPLY</button></a>";
        }

        return wrapTitleContentCSS(null, message, null);
    }

    /**
     * Picks the cobranding HTML and CSS of whichever of the two slots matches the id. If neither
     * matches, the page still has the header, the footer and the h2 rule, with empty content.
     */
    public String wrapCobranding(int extraCobrandId) {
        String content = "";
        String styles = "";
        String extraCSS = "";

        if (extraCobrandId == Cobranding.get().getCobrandId1()) {
            content += Cobranding.get().getHTML1();
            extraCSS += Cobranding.get().getCSS1();
        } else if (extraCobrandId == Cobranding.get().getCobrandId2()) {
            content += Cobranding.get().getHTML2();
            extraCSS += Cobranding.get().getCSS2();
        }

        //remove header on top
        extraCSS += "h2 {display: none;}";

        styles += htmlHeader(extraCSS);
        styles += content;
        styles += htmlFooter(null);

        return styles;
    }

    /**
     * String.valueOf turns a null argument into the text "null", so missing values show as that
     * word instead of throwing.
     */
    private static String encodeText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Parses the markup and keeps only its text, so tags are dropped and entities are decoded.
     */
    public static String removeHTMLFromString(String wrapString) {
        return Html.fromHtml(wrapString, 0).toString();
    }

    /**
     * Returns the parsed text with its styling spans, for showing formatted text directly in
     * views.
     */
    public static Spanned decodeHTMLFromString(String wrapString) {
        return Html.fromHtml(wrapString, 63);
    }

    public String removeURLProtocolFromString(String wrapString) {
        if (mUrlProtocols == null) {
            mUrlProtocols = new ArrayList<>();
            mUrlProtocols.add("http://");
            mUrlProtocols.add("https://");
            mUrlProtocols.add("ftp://");
            mUrlProtocols.add("mailto:");
        }

        for (String u : mUrlProtocols) {
            if (wrapString.contains(u)) {
                wrapString = wrapString.replace(u, "");
                if (wrapString.substring(wrapString.length() - 1).equals("/")) {
                    wrapString = wrapString.substring(0, (wrapString.length() - 1));
                }
                break;
            }
        }

        return wrapString;
    }
}
