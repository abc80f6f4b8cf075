/*
 * Holds a member's profile and fills it from a server JSON object. Both constructors first build
 * an empty home, organization, travel criteria and empty lists. saveProfileFromJSONObject then
 * overwrites the fields key by key: some change only when their key is present, while others are
 * reset to a default or null when the key is missing. The getters for home, organization, travel
 * criteria and languages replace a null left by parsing with a new empty object, and the seeking
 * methods derive their answers from the travel criteria flags.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile
{
    private String          mAboutMe;
    private int             mCommuter;
    private int             mTimeZoneId;
    private int             mDepartTime;
    private int             mReturnTime;
    private int             mSmokes;
    private int             mGender;
    private int             mBaselineDays;
    private int             mBaselineMode;
    private String          mUserName;
    private String          mFirstName;
    private String          mLastName;
    private boolean         mBaselineSetup;
    private boolean         mCovidVaccinated;
    private boolean         mCovidMask;

    private Date            mProfileUpdatedDate;
    private Location        mHome;
    private Organization    mOrganization;
    private TravelCriteria  mTravelCriteria;

    private List<String>    mLanguages;
    private List<Integer>   mCommuteDays;

    public Profile()
    {
        super();

        // init must run before parsing because saveProfileFromJSONObject calls
        // mCommuteDays.clear() unconditionally and would fail on a null list.
        init();
    }

    public Profile(Context context, JSONObject jsonObject)
    {
        super();

        init();

        saveProfileFromJSONObject(context, jsonObject);
    }

    private void init()
    {
        mHome           = new Location();
        mOrganization   = new Organization();
        mTravelCriteria = new TravelCriteria();
        mLanguages      = new ArrayList<>();
        mCommuteDays    = new ArrayList<>();
    }

    /**
     * Merges a JSON object into this profile; null input changes nothing. Most fields change only
     * when their key is present, keeping the prior value otherwise. Home, organization and
     * languages become null when their key is absent. Gender, smoker, commute and commute days are
     * rewritten on every call even when their keys are missing.
     */
    public void saveProfileFromJSONObject(Context context, JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            JSONObject  criteriaObject;
            JSONObject  homeObject;
            JSONArray   languagesObject;
            JSONObject  organizationObject;

            if (jsonObject.has("aboutme"))
            {
                mAboutMe = WebService.optString(jsonObject, "aboutme");
            }

            if (jsonObject.has("baseline"))
            {
                mBaselineSetup = jsonObject.optBoolean("baseline", false);
            }

            if (jsonObject.has("criteria"))
            {
                criteriaObject = jsonObject.optJSONObject("criteria");
                mTravelCriteria = new TravelCriteria(criteriaObject);
            }

            if (jsonObject.has("firstName"))
            {
                mFirstName = WebService.optString(jsonObject, "firstName");
            }

            if (jsonObject.has("home"))
            {
                homeObject  = jsonObject.optJSONObject("home");
                mHome       = new Location(homeObject);
            }
            else
            {
                // A missing "home" key leaves the field null; getHome later substitutes a new
                // empty Location.
                mHome       = null;
            }

            if (jsonObject.has("covid"))
            {
                // The covid flags change only when "covid" is an object, and each missing sub-key
                // inside it becomes false.
                JSONObject covidObject = jsonObject.optJSONObject("covid");
                if (covidObject != null)
                {
                    mCovidVaccinated = covidObject.optBoolean("vaccinated", false);
                    mCovidMask       = covidObject.optBoolean("mask", false);
                }
            }

            if (jsonObject.has("languages"))
            {
                languagesObject  = jsonObject.optJSONArray("languages");
                if ((languagesObject != null) && (languagesObject.length() > 0))
                {
                    // getLanguages is used for the clear because an earlier call may have left
                    // mLanguages null. Null entries in the array are skipped.
                    getLanguages().clear();

                    for (int count = 0; count < languagesObject.length(); ++count)
                    {
                        String language = languagesObject.optString(count, null);
                        if (language != null)
                        {
                            mLanguages.add(language);
                        }
                    }
                }
                else
                {
                    // An empty array or a non-array value is treated like a missing key: the field
                    // becomes null, and getLanguages then returns a new empty list.
                    mLanguages = null;
                }
            }
            else
            {
                mLanguages = null;
            }

            if (jsonObject.has("lastName"))
            {
                mLastName = WebService.optString(jsonObject, "lastName");
            }

            if (jsonObject.has("nuriderName"))
            {
                mUserName = WebService.optString(jsonObject, "nuriderName");
            }

            if (jsonObject.has("organization"))
            {
                organizationObject  = jsonObject.optJSONObject("organization");
                mOrganization       = new Organization(context, organizationObject);
            }
            else
            {
                mOrganization       = null;
            }

            if (jsonObject.has("timezone"))
            {
                mTimeZoneId = jsonObject.optInt("timezone", 0);
            }

            // Gender is rewritten on every call, whether or not the key is present, from whatever
            // WebService.optString returns for it.
            mGender = Gender.genderValueForString(WebService.optString(jsonObject, "gender"));

            // Smoker coding is 1 when the key is missing or unrecognised, 2 for "N" and 3 for "Y";
            // for example "Y" gives 3 and "maybe" gives 1.
            mSmokes = 1;
            String smoker = WebService.optString(jsonObject, "smoker");
            if (smoker != null)
            {
                if (smoker.equals("N"))
                {
                    mSmokes = 2;
                }
                else if (smoker.equals("Y"))
                {
                    mSmokes = 3;
                }
            }

            // Defaults to 0 when the key is missing, overwriting any earlier value; commuteTrip
            // treats 0 and 1 alike as no commute trip.
            mCommuter = jsonObject.optInt("commute", 0);

            if (jsonObject.has("dep"))
            {
                // The -1 fallback applies only when the key is present but optInt cannot read it
                // as a number; a missing key keeps the earlier time.
                mDepartTime = jsonObject.optInt("dep", -1);
            }

            if (jsonObject.has("ret"))
            {
                mReturnTime = jsonObject.optInt("ret", -1);
            }

            // Commute days are rebuilt on every call, so the list is emptied even when the key is
            // absent.
            mCommuteDays.clear();
            if (jsonObject.has("commute_days"))
            {
                try
                {
                    JSONArray   commuteDays = jsonObject.getJSONArray("commute_days");

                    for (int eachDayIndex = 0; eachDayIndex < commuteDays.length(); ++eachDayIndex)
                    {
                        // Each entry is cast to Integer. Any other type, such as a string or a
                        // double, throws and the catch below empties the whole list instead of
                        // skipping that entry. Values outside 0 to 6 are dropped, so [1, 3, 9]
                        // gives [1, 3].
                        Integer commuteDayValue = (Integer) commuteDays.get(eachDayIndex);
                        if ((commuteDayValue >= 0) && (commuteDayValue <= 6))
                        {
                            mCommuteDays.add(commuteDayValue);
                        }
                    }
                }
                catch (Exception ignore)
                {
                    mCommuteDays.clear();
                }
            }

            if (jsonObject.has("profile_updated_date"))
            {
                // Read as epoch milliseconds for Date; a zero, negative or missing value keeps the
                // earlier date.
                long timestamp = jsonObject.optLong("profile_updated_date", 0);
                if (timestamp > 0)
                {
                    mProfileUpdatedDate = new Date(timestamp);
                }
            }
        }
    }

    /**
     * True for any commuter code other than 0 and 1; for example 2 gives true and 0 gives false.
     */
    public boolean commuteTrip()
    {
        return ((mCommuter != 0) && (mCommuter != 1));
    }

    /**
     * Reads mTravelCriteria directly rather than through getTravelCriteria. True when any of
     * carpool, vanpool, bike, walk or transit is set.
     */
    public boolean seekingRide()
    {
        return ((mTravelCriteria.isCarpool() == true) ||
                (mTravelCriteria.isVanpool() == true) ||
                (mTravelCriteria.isBike() == true) ||
                (mTravelCriteria.isWalk()== true) ||
                (mTravelCriteria.isTransit() == true));
    }

    /**
     * Same test as seekingRide except that vanpool is not counted.
     */
    public boolean seekingMember()
    {
        return ((mTravelCriteria.isCarpool() == true) ||
                (mTravelCriteria.isBike() == true) ||
                (mTravelCriteria.isWalk()== true) ||
                (mTravelCriteria.isTransit() == true));
    }

    public boolean seekingCarpool()
    {
        return ((mTravelCriteria.isCarpool() == true));
    }


    public String getUserName()
    {
        return mUserName;
    }

    public void setUserName(String userName)
    {
        mUserName = userName;
    }

    public String getFirstName()
    {
        return mFirstName;
    }

    public void setFirstName(String firstName)
    {
        mFirstName = firstName;
    }

    public String getLastName()
    {
        return mLastName;
    }

    public void setLastName(String lastName)
    {
        mLastName = lastName;
    }

    public int getGender()
    {
        return mGender;
    }

    public void setGender(int gender)
    {
        mGender = gender;
    }

    public int getSmokes()
    {
        return mSmokes;
    }

    public void setSmokes(int smokes)
    {
        mSmokes = smokes;
    }

    public int getCommuter()
    {
        return mCommuter;
    }

    public void setCommuter(int commuter)
    {
        mCommuter = commuter;
    }

    public String getAboutMe()
    {
        return mAboutMe;
    }

    public void setAboutMe(String aboutMe)
    {
        mAboutMe = aboutMe;
    }

    public boolean isBaselineSetup()
    {
        return mBaselineSetup;
    }

    public void setBaselineSetup(boolean baselineSetup)
    {
        mBaselineSetup = baselineSetup;
    }

    public int getBaselineDays()
    {
        return mBaselineDays;
    }

    public void setBaselineDays(int baselineDays)
    {
        mBaselineDays = baselineDays;
    }

    public int getBaselineMode()
    {
        return mBaselineMode;
    }

    public void setBaselineMode(int baselineMode)
    {
        mBaselineMode = baselineMode;
    }

    public boolean isCovidVaccinated()
    {
        return mCovidVaccinated;
    }

    public void setCovidVaccinated(boolean covidVaccinated)
    {
        mCovidVaccinated = covidVaccinated;
    }

    public boolean isCovidMask()
    {
        return mCovidMask;
    }

    public void setCovidMask(boolean covidMask)
    {
        mCovidMask = covidMask;
    }

    /**
     * Stores the new empty Location it creates, so a null left by parsing becomes a lasting empty
     * object on the first read.
     */
    public Location getHome()
    {
        if (mHome == null)
        {
            mHome = new Location();
        }
        return mHome;
    }

    public void setHome(Location home)
    {
        mHome = home;
    }

    public Organization getOrganization()
    {
        if (mOrganization == null)
        {
            mOrganization = new Organization();
        }
        return mOrganization;
    }

    public void setOrganization(Organization organization)
    {
        mOrganization = organization;
    }

    public TravelCriteria getTravelCriteria()
    {
        if (mTravelCriteria == null)
        {
            mTravelCriteria = new TravelCriteria();
        }
        return mTravelCriteria;
    }

    public void setTravelCriteria(TravelCriteria travelCriteria)
    {
        mTravelCriteria = travelCriteria;
    }

    /**
     * Like getHome, it stores the list it creates, so items added to the returned list stay in the
     * profile.
     */
    public List<String> getLanguages()
    {
        if (mLanguages == null)
        {
            mLanguages = new ArrayList<>();
        }
        return mLanguages;
    }

    public void setLanguages(List<String> languages)
    {
        mLanguages = languages;
    }

    public int getDepartTime()
    {
        return mDepartTime;
    }

    public void setDepartTime(int departTime)
    {
        mDepartTime = departTime;
    }

    public int getReturnTime()
    {
        return mReturnTime;
    }

    public void setReturnTime(int returnTime)
    {
        mReturnTime = returnTime;
    }

    public int getTimeZoneId()
    {
        return mTimeZoneId;
    }

    public void setTimeZoneId(int timeZoneId)
    {
        mTimeZoneId = timeZoneId;
    }

    /**
     * Returns the live list; a later parse clears and refills this same list unless setCommuteDays
     * has replaced it.
     */
    public List<Integer> getCommuteDays()
    {
        return mCommuteDays;
    }

    public void setCommuteDays(List<Integer> commuteDays)
    {
        mCommuteDays = commuteDays;
    }

    public Date getProfileUpdatedDate()
    {
        return mProfileUpdatedDate;
    }

    public void setProfileUpdatedDate(Date profileUpdatedDate)
    {
        mProfileUpdatedDate = profileUpdatedDate;
    }
}
