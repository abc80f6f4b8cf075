/*
 * Checks the help and reference-data model classes. Each fetch is started on a singleton or a new
 * object, and the test blocks on the message class that the fetch posts before reading results.
 * FAQs, help topics and legal documents are fetched with no brand loaded, while partner
 * organizations and the contact form fetch the brand first. The languages and address checks start
 * no fetch at all.
 */
package com.peldaria.qummute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldaria.qummute.BackendTestCase;

import org.json.JSONObject;
import org.junit.Test;

/** Help, legal texts, partner organizations, the contact-us form, languages and states, against the backend stand-in. */
public class HelpJobsTest extends BackendTestCase {

    @Test
    public void faqsAndHelpTopics() {
        FAQs.get().refreshFaqs(mContext);
        awaitEvent(FAQs.GotFAQsMessage.class);
        assertFalse(FAQs.get().getFAQS().isEmpty());
        // indexForFAQ of the first FAQ's id must give its list position, 0.
        assertEquals(0, FAQs.get().indexForFAQ(FAQs.get().getFAQS().get(0).getFaqId()));

        HelpTopics.get().refreshTopics(mContext);
        awaitEvent(HelpTopics.GotHelpTopicsMessage.class);
        assertEquals(6, HelpTopics.get().getTopics().size());
        // Topic 3 is taken from the fetched list, and its full content comes only from a second
        // fetch on the topic itself.
        HelpTopic topic = HelpTopics.get().topicWithId(3);
        topic.fetchTopic(mContext);
        awaitEvent(HelpTopic.GotHelpTopicMessage.class);
        assertTrue(topic.getContent().contains("points table"));
    }

    @Test
    public void legalDocuments() {
        LegalDocuments.get().refreshDocuments(mContext);
        awaitEvent(LegalDocuments.GotLegalDocumentsMessage.class);
        assertEquals(2, LegalDocuments.get().getDocuments().size());
        assertEquals("Terms of Use", LegalDocuments.get().getDocuments().get(0).getTitle());
    }

    @Test
    public void partnerOrganizationsWithTheirAffiliations() {
        fetchBrand();
        PartnerOrganizations.get().refreshPartnerOrgs(mContext);
        awaitEvent(PartnerOrganizations.GotPartnerOrgsMessage.class);
        // The label comes with the partner organization fetch.
        assertEquals("Partner organizations", PartnerOrganizations.get().getLabel());
        // Riverside Medical Center (employees, students) and Riverside College.
        assertEquals(2, PartnerOrganizations.get().getOrganizations().size());
        // Riverside Medical Center, listed first, has two affiliations.
        assertEquals(2, PartnerOrganizations.get().getOrganizations().get(0).getAffiliations().size());
    }

    @Test
    public void contactUsNeedsAValidEmail() {
        fetchBrand();
        ContactUs contactUs = new ContactUs(mContext);
        // The same ContactUs object sends twice: the malformed address posts
        // ContactedUsFailedMessage, then a valid one posts ContactedUsDoneMessage.
        contactUs.sendMessage(mContext, "The map is blank.", "Pat", "", "not-an-email");
        awaitEvent(ContactUs.ContactedUsFailedMessage.class);
        contactUs.sendMessage(mContext, "The map is blank.", "Pat", "", "pat@somewhere.example");
        awaitEvent(ContactUs.ContactedUsDoneMessage.class);
    }

    @Test
    public void languagesAndStates() throws Exception {
        // Languages are looked up by id code, such as "es".
        assertEquals("English", Languages.get(mContext).getEnglishLanguage().getName());
        assertEquals("Spanish", Languages.get(mContext).languageWithId("es").getName());

        // A mailing address keeps only a state the app knows.
        Address address = new Address();
        address.saveAddressFromJSONObject(new JSONObject().put("state", "OH"));
        // The second save, with a state the app does not know, leaves the earlier "OH" in place.
        address.saveAddressFromJSONObject(new JSONObject().put("state", "ZZ"));
        assertEquals("OH", address.getState());
    }
}
