// Stand-in for the app's backend server: mailing-address check (normalises the address the way a postal check would).
package com.peldaria.qummute.backend;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.peldaria.qummute.backend.Backend.obj;

final class UspsRoutes {

    private static final Set<String> STATES = new HashSet<>(Arrays.asList(("AL AK AZ AR CA CO CT DE DC FL GA HI ID IL IN IA KS KY LA ME MD "
            + "MA MI MN MS MO MT NE NV NH NJ NM NY NC ND OH OK OR PA RI SC SD TN TX UT VT VA WA WV WI WY PR").split(" ")));
    private static final Map<String, String> WORDS = new LinkedHashMap<>();
    static {
        String[] pairs = {"STREET", "ST", "AVENUE", "AVE", "ROAD", "RD", "DRIVE", "DR", "BOULEVARD", "BLVD", "LANE", "LN",
                "COURT", "CT", "PLACE", "PL", "TERRACE", "TER", "PARKWAY", "PKWY", "HIGHWAY", "HWY", "CIRCLE", "CIR",
                "NORTH", "N", "SOUTH", "S", "EAST", "E", "WEST", "W", "APARTMENT", "APT", "SUITE", "STE"};
        for (int i = 0; i < pairs.length; i += 2) WORDS.put(pairs[i], pairs[i + 1]);
    }

    private UspsRoutes() {}

    static void register(Backend b) {
        // data = {verified, street, street2, city, state, zip}: verified when street, city, a US state
        // and a 5 or 5+4 digit zip are given; the fields come back upper-cased and abbreviated.
        b.route("GET", "/public/mailing/verify", r -> {
            String street = normal(r.str("street"));
            String street2 = normal(r.str("street2"));
            String city = r.str("city").toUpperCase(Locale.US).replaceAll("[.,]", "").replaceAll("\\s+", " ");
            String state = r.str("state").toUpperCase(Locale.US).replace(".", "");
            String zip = r.str("zip").replaceAll("\\s", "");
            if (zip.matches("\\d{9}")) zip = zip.substring(0, 5) + "-" + zip.substring(5);
            boolean verified = !street.isEmpty() && street.matches("\\d+\\S* .+") && !city.isEmpty()
                    && STATES.contains(state) && zip.matches("\\d{5}(-\\d{4})?");
            if (!verified) return obj("verified", false);
            return obj("verified", true, "street", street, "street2", street2, "city", city, "state", state, "zip", zip);
        });
    }

    private static String normal(String line) {
        StringBuilder out = new StringBuilder();
        for (String word : line.toUpperCase(Locale.US).replaceAll("[.,]", " ").trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(WORDS.getOrDefault(word, word));
        }
        return out.toString();
    }
}
