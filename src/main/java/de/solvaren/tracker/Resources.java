/*
 * Holds integer identifiers for named strings as static fields of a nested class named string, so
 * callers read each value by field name without creating an object.
 */
package de.solvaren.tracker;

public final class Resources {
    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * members.
     */
    private Resources() {}
    
    /**
     * Its private constructor likewise blocks instances, leaving the fields below as its only use.
     */
    public static final class string {
        private string() {}
        
        /**
         * Values rise by one per field, in alphabetical order of field name, starting here at
         * 2132019481.
         */
        public static int solvaren_pref_access_token = 2132019481; 
        
        public static int solvaren_pref_activity = 2132019482;
        
        public static int solvaren_pref_activity_transition_time_nano = 2132019483;
        
        public static int solvaren_pref_battery_checker_worker_version = 2132019484;
        
        public static int solvaren_pref_battery_optimizations_enabled = 2132019485;
        
        public static int solvaren_pref_connectivity_status = 2132019486;
        
        public static int solvaren_pref_current_latitude = 2132019487;
                
        public static int solvaren_pref_current_longitude = 2132019488;
        
        public static int solvaren_pref_device_id = 2132019489;
        
        public static int solvaren_pref_encrypted_db_passphrase = 2132019490;
        
        public static int solvaren_pref_event_batch_id = 2132019491;
                
        public static int solvaren_pref_event_batch_sequential_id = 2132019492;
                
        public static int solvaren_pref_event_batch_transmitter_worker_version = 2132019493;
        
        public static int solvaren_pref_internal_settings = 2132019494;
        
        public static int solvaren_pref_interruption_reason = 2132019495;
        
        public static int solvaren_pref_location_checker_worker_version = 2132019496;
        
        public static int solvaren_pref_power_save_mode_enabled = 2132019497;
        
        public static int solvaren_pref_tracker_checker_worker_version = 2132019498;
        
        public static int solvaren_pref_tracking_active = 2132019499;
        
        public static int solvaren_pref_tracking_state_id = 2132019500;
        
        /**
         * The last of 21 fields, so its value is 2132019481 + 20 = 2132019501.
         */
        public static int solvaren_pref_wifi_only_data_transfer = 2132019501;
    }
}
