/*
 * Holds fixed int identifiers, grouped by nested class under the names anim, color, drawable, id,
 * layout, menu, string and style, so other code can refer to an entry by a named constant instead
 * of a literal number. No method reads or changes them. Every member is a static final int set by
 * a constant expression, which makes each one a compile-time constant that the Java compiler
 * copies into every class that uses it. Changing a value here therefore reaches callers only after
 * they are recompiled as well. The value ranges of the eight nested classes do not overlap, and
 * within each class the values rise in declaration order, so no two constants anywhere in the file
 * share a value.
 */
package com.zalrobex.sdk.stats;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated. Callers reach the values through the nested classes; for example
 * ResourceIds.color.statPing evaluates to 2131034778. Every constant is a plain int, so the
 * compiler will accept a color constant where a string or layout one was meant. Only the name used
 * at the call site keeps the kinds apart.
 */
public final class ResourceIds {
    /**
     * This is the only constructor declared, so "new ResourceIds()" fails to compile outside this
     * class, and nothing inside the class calls it.
     */
    private ResourceIds() {}

    /**
     * Holds only two constants, 2130772000 and 2130772001, which differ by exactly one. Of the
     * nested classes with more than one member, this is the only one whose values have no gap.
     * These are also the lowest values in the file.
     */
    public static final class anim {
        public static final int slide_in_bottom = 2130772000;
        public static final int slide_in_from_top = 2130772001;

        /**
         * Each of the eight nested classes repeats this private-constructor pattern, so none of
         * them can be instantiated and each serves only as a namespace for its constants.
         */
        private anim() {}
    }

    /**
     * Runs from 2131034141 to 2131034815 with several jumps. The largest unbroken run is the
     * connection_ and coverage_ block, 28 values from 2131034173 through 2131034200. After it, the
     * next value jumps from coverage_unknown at 2131034200 to locationCell at 2131034251, a step
     * of 51. Because of such jumps, a constant's value cannot be worked out from its neighbour's
     * by adding one.
     */
    public static final class color {
        /**
         * At 2131034141 this is the lowest color value, 32 below connection_mobile at 2131034173.
         */
        public static final int background = 2131034141;
        /**
         * Each connection type appears as a base name plus _down and _up variants at consecutive
         * values: mobile at 2131034173 to 2131034175 and wifi at 2131034177 to 2131034179.
         * connection_unknown sits between the two sets at 2131034176.
         */
        public static final int connection_mobile = 2131034173;
        public static final int connection_mobile_down = 2131034174;
        public static final int connection_mobile_up = 2131034175;
        public static final int connection_unknown = 2131034176;
        public static final int connection_wifi = 2131034177;
        public static final int connection_wifi_down = 2131034178;
        public static final int connection_wifi_up = 2131034179;
        /**
         * The coverage_ and coverage_signal_ names form two parallel sets that share the suffixes
         * 2g, 3g, 4g, limited, null, off, sim and unknown. The 5g level is split here into
         * available, connected, restricted and sa, while the signal set has the single entry
         * coverage_signal_5g.
         */
        public static final int coverage_2g = 2131034180;
        public static final int coverage_3g = 2131034181;
        public static final int coverage_4g = 2131034182;
        public static final int coverage_5g_available = 2131034183;
        public static final int coverage_5g_connected = 2131034184;
        public static final int coverage_5g_restricted = 2131034185;
        public static final int coverage_5g_sa = 2131034186;
        public static final int coverage_limited = 2131034187;
        public static final int coverage_null = 2131034188;
        public static final int coverage_off = 2131034189;
        /**
         * The coverage_signal_ entries fill 2131034190 to 2131034198 without a gap and sit inside
         * the coverage_ run. As a result, coverage_sim at 2131034199 and coverage_unknown at
         * 2131034200 come after all of them rather than next to the other coverage_ values.
         */
        public static final int coverage_signal_2g = 2131034190;
        public static final int coverage_signal_3g = 2131034191;
        public static final int coverage_signal_4g = 2131034192;
        public static final int coverage_signal_5g = 2131034193;
        public static final int coverage_signal_limited = 2131034194;
        public static final int coverage_signal_null = 2131034195;
        public static final int coverage_signal_off = 2131034196;
        public static final int coverage_signal_sim = 2131034197;
        public static final int coverage_signal_unknown = 2131034198;
        public static final int coverage_sim = 2131034199;
        public static final int coverage_unknown = 2131034200;
        /**
         * color.locationCell is a separate constant from the locationCell-prefixed entries in id.
         * For example, it is 2131034251 here, while id.locationCellDate is 2131296663. Only the
         * enclosing class name tells them apart at a call site.
         */
        public static final int locationCell = 2131034251;
        public static final int networkUsage = 2131034719;
        /**
         * The three sdkStatsColor entries are consecutive, 2131034750 to 2131034752, and begin 31
         * above networkUsage at 2131034719.
         */
        public static final int sdkStatsColorAccent = 2131034750;
        public static final int sdkStatsColorPrimary = 2131034751;
        public static final int sdkStatsColorPrimaryDark = 2131034752;
        /**
         * Six base colour names (Black, DarkGreen, Green, Orange, Red, Yellow) each have an Opaque
         * twin, and signalTransparent stands alone among them. All thirteen signal entries form
         * one unbroken run from 2131034759 to 2131034771. They are ordered by name, which is why
         * the Opaque twins sit between signalGreen and signalOrange.
         */
        public static final int signalBlack = 2131034759;
        public static final int signalDarkGreen = 2131034760;
        public static final int signalGreen = 2131034761;
        public static final int signalOpaqueBlack = 2131034762;
        public static final int signalOpaqueDarkGreen = 2131034763;
        public static final int signalOpaqueGreen = 2131034764;
        public static final int signalOpaqueOrange = 2131034765;
        public static final int signalOpaqueRed = 2131034766;
        public static final int signalOpaqueYellow = 2131034767;
        public static final int signalOrange = 2131034768;
        public static final int signalRed = 2131034769;
        public static final int signalTransparent = 2131034770;
        public static final int signalYellow = 2131034771;
        /**
         * The stat entries run from 2131034772 to 2131034787 with no gap. They share a prefix with
         * the stat_ entries in string but not their numbers: statPing here is 2131034778, while
         * string.stat_ping is 2131821078. Passing one where the other kind is expected still
         * compiles, because both are int.
         */
        public static final int statCall = 2131034772;
        public static final int statCell = 2131034773;
        public static final int statCellStatus = 2131034774;
        public static final int statCoverageTime = 2131034775;
        public static final int statDeviceStatus = 2131034776;
        public static final int statIndoor = 2131034777;
        public static final int statPing = 2131034778;
        public static final int statSemiTransparent = 2131034779;
        public static final int statSubBackground = 2131034780;
        public static final int statSubBackgroundAccent = 2131034781;
        public static final int statSubtitle = 2131034782;
        public static final int statText = 2131034783;
        public static final int statTextDisable = 2131034784;
        public static final int statThroughput = 2131034785;
        public static final int statTitle = 2131034786;
        public static final int statWebAnalysis = 2131034787;
        /**
         * summaryTileOpacity stands alone at 2131034788. It comes directly after statWebAnalysis
         * at 2131034787, and the next value, videoAnalysis at 2131034805, is 17 higher.
         */
        public static final int summaryTileOpacity = 2131034788;
        public static final int videoAnalysis = 2131034805;
        /**
         * The ten web_ entries fill 2131034806 to 2131034815 without a gap and end the color
         * class. web_app_cache comes first, one above videoAnalysis.
         */
        public static final int web_app_cache = 2131034806;
        public static final int web_dns = 2131034807;
        public static final int web_dom = 2131034808;
        public static final int web_load = 2131034809;
        public static final int web_processing = 2131034810;
        public static final int web_redirect = 2131034811;
        public static final int web_request = 2131034812;
        public static final int web_response = 2131034813;
        public static final int web_tcp = 2131034814;
        public static final int web_unload = 2131034815;

        private color() {}
    }

    /**
     * Runs from 2131165286 to 2131165478 with many gaps. For example, ic_call is 2131165341 and
     * the next entry, ic_call_made, is 2131165348, a step of 7. Most entries carry the ic_ prefix.
     */
    public static final class drawable {
        public static final int animated_weplan_analytics_color_logo = 2131165286;
        public static final int app_throughput_data_shape = 2131165289;
        public static final int data_usage_round_box = 2131165321;
        public static final int data_usage_round_top_box = 2131165322;
        public static final int door_tile = 2131165329;
        public static final int ic_airline_seat_recline_normal = 2131165332;
        public static final int ic_alarm = 2131165333;
        public static final int ic_arrow_drop_down = 2131165334;
        public static final int ic_arrow_drop_up = 2131165335;
        public static final int ic_arrow_left = 2131165336;
        public static final int ic_arrow_right = 2131165337;
        public static final int ic_brightness_1 = 2131165338;
        public static final int ic_cactus = 2131165339;
        public static final int ic_calendar_view_day = 2131165340;
        public static final int ic_call = 2131165341;
        public static final int ic_call_made = 2131165348;
        public static final int ic_call_received = 2131165349;
        public static final int ic_cancel = 2131165350;
        public static final int ic_chrome = 2131165351;
        public static final int ic_cloud_download = 2131165353;
        public static final int ic_cloud_upload = 2131165354;
        /**
         * The ic_coverage_ icons use the suffixes 2g, 3g, 4g, 5g, limited, null, off and unknown,
         * 2131165355 to 2131165362 in one run. Unlike color, there is one 5g entry and no sim
         * entry. ic_sim and ic_signal_cellular_no_sim are separate names further down.
         */
        public static final int ic_coverage_2g = 2131165355;
        public static final int ic_coverage_3g = 2131165356;
        public static final int ic_coverage_4g = 2131165357;
        public static final int ic_coverage_5g = 2131165358;
        public static final int ic_coverage_limited = 2131165359;
        public static final int ic_coverage_null = 2131165360;
        public static final int ic_coverage_off = 2131165361;
        public static final int ic_coverage_unknown = 2131165362;
        public static final int ic_cpu = 2131165363;
        /**
         * The four ic_directions_ entries, bike, car, run and walk, are consecutive at 2131165364
         * to 2131165367.
         */
        public static final int ic_directions_bike = 2131165364;
        public static final int ic_directions_car = 2131165365;
        public static final int ic_directions_run = 2131165366;
        public static final int ic_directions_walk = 2131165367;
        public static final int ic_filter_list = 2131165369;
        public static final int ic_gps_fixed = 2131165370;
        public static final int ic_indoor_outdoor = 2131165371;
        public static final int ic_movie = 2131165378;
        public static final int ic_network_cell = 2131165383;
        public static final int ic_not_listed_location = 2131165384;
        /**
         * ic_notifications, ic_notifications_active and ic_notifications_off are consecutive at
         * 2131165385 to 2131165387. The three ic_phone_ entries follow directly at 2131165388 to
         * 2131165390.
         */
        public static final int ic_notifications = 2131165385;
        public static final int ic_notifications_active = 2131165386;
        public static final int ic_notifications_off = 2131165387;
        public static final int ic_phone_in_talk = 2131165388;
        public static final int ic_phone_paused = 2131165389;
        public static final int ic_phone_ringing = 2131165390;
        public static final int ic_rock = 2131165391;
        public static final int ic_round_fiber_manual_record = 2131165392;
        public static final int ic_round_warning = 2131165393;
        /**
         * The three ic_screen_ entries, locked, on and unknown, are consecutive at 2131165394 to
         * 2131165396.
         */
        public static final int ic_screen_locked = 2131165394;
        public static final int ic_screen_on = 2131165395;
        public static final int ic_screen_unknown = 2131165396;
        public static final int ic_settings_input_component = 2131165397;
        public static final int ic_signal_black = 2131165399;
        public static final int ic_signal_cellular_no_sim = 2131165400;
        public static final int ic_sim = 2131165401;
        public static final int ic_stats_dashboard = 2131165403;
        public static final int ic_storage = 2131165404;
        public static final int ic_terrain = 2131165405;
        public static final int ic_tumbleweed = 2131165406;
        public static final int ic_twotone_stay_current_portrait = 2131165407;
        public static final int ic_vibration = 2131165408;
        public static final int ic_wifi = 2131165409;
        public static final int map_title_box = 2131165422;
        public static final int poster = 2131165457;
        public static final int stat_backdrop_header = 2131165472;
        /**
         * drawable.sun (2131165473) and id.sun (2131296884) are distinct constants with the same
         * simple name. If both nested classes' members are statically imported on demand, an
         * unqualified "sun" fails to compile as ambiguous, so callers must write drawable.sun or
         * id.sun.
         */
        public static final int sun = 2131165473;
        public static final int user_info_box = 2131165478;

        private drawable() {}
    }

    /**
     * The largest group, running from 2131296304 to 2131296993. Many names come in blocks with a
     * shared prefix (call, cell, chip, coverage, daily, indoor, locationCell, ping, throughput,
     * video, web). Most such blocks are consecutive numbers, but some are broken by gaps.
     */
    public static final class id {
        public static final int accountIdTextView = 2131296304;
        public static final int action_open_filter = 2131296321;
        public static final int activityTopContainer = 2131296324;
        /**
         * The five appThroughputOverlay entries (BytesIn, BytesOut, Close, Icon, Name) run from
         * 2131296336 to 2131296340, followed by appsOverlayRecyclerView at 2131296341. The
         * throughputOverlay entries further down have only BytesIn, BytesOut and Close, at
         * 2131296928 to 2131296930. The two sets therefore carry different values for similar
         * names.
         */
        public static final int appThroughputOverlayBytesIn = 2131296336;
        public static final int appThroughputOverlayBytesOut = 2131296337;
        public static final int appThroughputOverlayClose = 2131296338;
        public static final int appThroughputOverlayIcon = 2131296339;
        public static final int appThroughputOverlayName = 2131296340;
        public static final int appsOverlayRecyclerView = 2131296341;
        public static final int backdropContentHeader = 2131296349;
        public static final int backdropContentLayout = 2131296350;
        public static final int backdropContentTitle = 2131296351;
        public static final int backdropEmptyView = 2131296352;
        public static final int backdropRecyclerView = 2131296353;
        /**
         * The call entries fill 2131296362 to 2131296374 without a gap, thirteen values in all.
         * After them, callType comes three higher at 2131296377.
         */
        public static final int callCsfb = 2131296362;
        public static final int callDate = 2131296363;
        public static final int callDuration = 2131296364;
        public static final int callInfoEnd = 2131296365;
        public static final int callInfoStart = 2131296366;
        public static final int callNetworkEnd = 2131296367;
        public static final int callNetworkStart = 2131296368;
        public static final int callOffhook = 2131296369;
        public static final int callStateIcon = 2131296370;
        /**
         * The four call-state checkboxes are Idle, Offhook, Ringing and Unknown, at consecutive
         * values 2131296371 to 2131296374.
         */
        public static final int callStateIdleCheckbox = 2131296371;
        public static final int callStateOffhookCheckbox = 2131296372;
        public static final int callStateRingingCheckbox = 2131296373;
        public static final int callStateUnknownCheckbox = 2131296374;
        public static final int callType = 2131296377;
        public static final int candleChart = 2131296379;
        public static final int cellBubbleChart = 2131296381;
        /**
         * The five cell Checkbox entries are spread out: CDMA 2131296382, GSM 2131296394, LTE
         * 2131296405, NR 2131296406 and WCDMA 2131296421. Code handling all of them must list each
         * one, since no fixed step leads from one to the next.
         */
        public static final int cellCDMACheckbox = 2131296382;
        public static final int cellCallStatus = 2131296383;
        public static final int cellConnection = 2131296385;
        public static final int cellCoverage = 2131296386;
        public static final int cellDataRadio = 2131296388;
        public static final int cellDate = 2131296389;
        public static final int cellDbmEnd = 2131296391;
        public static final int cellDbmStart = 2131296392;
        public static final int cellDuration = 2131296393;
        public static final int cellGSMCheckbox = 2131296394;
        public static final int cellHint = 2131296395;
        public static final int cellId = 2131296396;
        public static final int cellIdEnd = 2131296397;
        public static final int cellIdStart = 2131296398;
        public static final int cellIdentity = 2131296399;
        public static final int cellLTECheckbox = 2131296405;
        public static final int cellNRCheckbox = 2131296406;
        public static final int cellNetwork = 2131296407;
        public static final int cellScatterChart = 2131296410;
        public static final int cellSignal = 2131296411;
        public static final int cellSignalStrengthSpinner = 2131296414;
        public static final int cellType = 2131296417;
        public static final int cellTypeStat = 2131296418;
        public static final int cellVoiceRadio = 2131296420;
        public static final int cellWCDMACheckbox = 2131296421;
        /**
         * The chip entries form one unbroken run of 26 values, 2131296434 to 2131296459. The run
         * holds four DataCoverage, seven Mobility, six Signal and four VoiceCoverage entries, plus
         * Gsm, Lte, NoCoverage, Nr and Wcdma.
         */
        public static final int chipDataCoverageLimited = 2131296434;
        public static final int chipDataCoverageNull = 2131296435;
        public static final int chipDataCoverageOff = 2131296436;
        public static final int chipDataCoverageOn = 2131296437;
        public static final int chipGsm = 2131296438;
        public static final int chipLte = 2131296439;
        public static final int chipMobilityBicycle = 2131296440;
        public static final int chipMobilityFoot = 2131296441;
        public static final int chipMobilityRunning = 2131296442;
        public static final int chipMobilityStill = 2131296443;
        public static final int chipMobilityUnknown = 2131296444;
        public static final int chipMobilityVehicle = 2131296445;
        public static final int chipMobilityWalking = 2131296446;
        public static final int chipNoCoverage = 2131296447;
        public static final int chipNr = 2131296448;
        /**
         * The six chipSignal entries use the same colour words as the six base signal constants in
         * color, but the numbers differ. For example, chipSignalRed is 2131296453, while
         * color.signalRed is 2131034769.
         */
        public static final int chipSignalBlack = 2131296449;
        public static final int chipSignalDarkGreen = 2131296450;
        public static final int chipSignalGreen = 2131296451;
        public static final int chipSignalOrange = 2131296452;
        public static final int chipSignalRed = 2131296453;
        public static final int chipSignalYellow = 2131296454;
        public static final int chipVoiceCoverageLimited = 2131296455;
        public static final int chipVoiceCoverageNull = 2131296456;
        public static final int chipVoiceCoverageOff = 2131296457;
        public static final int chipVoiceCoverageOn = 2131296458;
        public static final int chipWcdma = 2131296459;
        public static final int container = 2131296472;
        /**
         * From 2131296481 to 2131296486, each of coverage2g, coverage3g and coverage4g is followed
         * by its Checkbox entry. The value 2131296487 is then skipped before coverage5gAvailable
         * at 2131296488.
         */
        public static final int coverage2g = 2131296481;
        public static final int coverage2gCheckbox = 2131296482;
        public static final int coverage3g = 2131296483;
        public static final int coverage3gCheckbox = 2131296484;
        public static final int coverage4g = 2131296485;
        public static final int coverage4gCheckbox = 2131296486;
        public static final int coverage5gAvailable = 2131296488;
        public static final int coverage5gCheckbox = 2131296489;
        public static final int coverage5gConnected = 2131296490;
        public static final int coverage5gRestricted = 2131296491;
        public static final int coverage5gSa = 2131296492;
        public static final int coverageContainer = 2131296493;
        public static final int coverageIcon = 2131296494;
        public static final int coverageLimited = 2131296495;
        public static final int coverageNull = 2131296496;
        public static final int coverageOff = 2131296497;
        public static final int coverageSim = 2131296498;
        public static final int coverageSummary = 2131296499;
        public static final int coverageTime = 2131296500;
        public static final int coverageUnknown = 2131296501;
        public static final int coverageValue = 2131296502;
        /**
         * coverageWifiCheckbox, at 2131296503, closes the coverage run that began at 2131296481.
         * This run holds five Checkbox entries: 2g, 3g, 4g, 5g and Wifi.
         */
        public static final int coverageWifiCheckbox = 2131296503;
        /**
         * The seven daily entries are consecutive, 2131296513 to 2131296519.
         */
        public static final int dailyArrowLeft = 2131296513;
        public static final int dailyArrowRight = 2131296514;
        public static final int dailyContent = 2131296515;
        public static final int dailyPoiEmptyView = 2131296516;
        public static final int dailyPoiRecyclerView = 2131296517;
        public static final int dailyPoiSummaryTextView = 2131296518;
        public static final int dailyProgress = 2131296519;
        public static final int dashboardRecyclerView = 2131296521;
        public static final int dashboardView = 2131296522;
        public static final int dashboardWeplanAnalyticsLogo = 2131296523;
        public static final int dataContainer = 2131296524;
        public static final int dataStackedCustomView = 2131296525;
        public static final int date = 2131296526;
        public static final int dateTextView = 2131296527;
        public static final int dimensions = 2131296557;
        public static final int doorFrame = 2131296563;
        public static final int doorMessage = 2131296564;
        public static final int downloadCheckbox = 2131296565;
        public static final int emptyView = 2131296580;
        public static final int farCactus = 2131296589;
        public static final int farRock = 2131296590;
        /**
         * The nine indoor entries are consecutive, 2131296625 to 2131296633.
         */
        public static final int indoorConnection = 2131296625;
        public static final int indoorCoverage = 2131296626;
        public static final int indoorDate = 2131296627;
        public static final int indoorDuration = 2131296628;
        public static final int indoorLocation = 2131296629;
        public static final int indoorMobility = 2131296630;
        public static final int indoorOffhook = 2131296631;
        public static final int indoorRinger = 2131296632;
        public static final int indoorScreen = 2131296633;
        public static final int legend = 2131296648;
        public static final int lineChart = 2131296652;
        public static final int loadDuration = 2131296656;
        public static final int loading = 2131296657;
        /**
         * The seventeen locationCell entries fill 2131296658 to 2131296674 without a gap, and map
         * follows directly at 2131296675.
         */
        public static final int locationCellAccuracySeekBar = 2131296658;
        public static final int locationCellAccuracyTextView = 2131296659;
        public static final int locationCellCall = 2131296660;
        public static final int locationCellCellInfo = 2131296661;
        public static final int locationCellDataCoverage = 2131296662;
        public static final int locationCellDate = 2131296663;
        public static final int locationCellDbm = 2131296664;
        public static final int locationCellDbmColor = 2131296665;
        public static final int locationCellElapsedTimeSeekBar = 2131296666;
        public static final int locationCellElapsedTimeTextView = 2131296667;
        /**
         * locationCellFilterMenu (2131296668) is a different constant from
         * menu.location_cell_filter (2131558400) and from layout.location_cell_filter_layout
         * (2131492947), even though the three names are alike.
         */
        public static final int locationCellFilterMenu = 2131296668;
        public static final int locationCellLocationInfo = 2131296669;
        public static final int locationCellMobility = 2131296670;
        public static final int locationCellNetwork = 2131296671;
        public static final int locationCellScreen = 2131296672;
        public static final int locationCellSim = 2131296673;
        public static final int locationCellVoiceCoverage = 2131296674;
        public static final int map = 2131296675;
        public static final int mediaTitle = 2131296696;
        public static final int nearCactus = 2131296739;
        public static final int nearRock = 2131296740;
        /**
         * The six networkDevices entries are consecutive at 2131296743 to 2131296748, and
         * networkOperatorName follows at 2131296749.
         */
        public static final int networkDevicesBssid = 2131296743;
        public static final int networkDevicesCount = 2131296744;
        public static final int networkDevicesDate = 2131296745;
        public static final int networkDevicesIp = 2131296746;
        public static final int networkDevicesLocation = 2131296747;
        public static final int networkDevicesSsid = 2131296748;
        public static final int networkOperatorName = 2131296749;
        public static final int optInStatus = 2131296759;
        public static final int overlayGlobalAdd = 2131296762;
        public static final int overlayItemIcon = 2131296763;
        public static final int overlayItemName = 2131296764;
        /**
         * The ten ping entries are consecutive, 2131296777 to 2131296786.
         */
        public static final int pingCallStatus = 2131296777;
        public static final int pingConnection = 2131296778;
        public static final int pingCoverage = 2131296779;
        public static final int pingDate = 2131296780;
        public static final int pingInfo = 2131296781;
        public static final int pingIp = 2131296782;
        public static final int pingMobility = 2131296783;
        public static final int pingScreenStatus = 2131296784;
        public static final int pingSpinner = 2131296785;
        public static final int pingUrl = 2131296786;
        public static final int results = 2131296799;
        public static final int sdkDoor = 2131296819;
        public static final int sdkDoorBackground = 2131296820;
        public static final int sdkVersionTextView = 2131296821;
        public static final int server = 2131296836;
        public static final int snapshot = 2131296855;
        public static final int snapshotToolbar = 2131296856;
        public static final int statDrawer = 2131296873;
        public static final int statRecyclerView = 2131296874;
        public static final int statToolbar = 2131296875;
        public static final int statViewPager = 2131296876;
        public static final int statsTopContainer = 2131296879;
        public static final int sun = 2131296884;
        /**
         * The fourteen throughput entries fill 2131296920 to 2131296933. The three tile entries
         * continue the run at 2131296934 to 2131296936.
         */
        public static final int throughputApp = 2131296920;
        public static final int throughputAppName = 2131296921;
        public static final int throughputAppPackage = 2131296922;
        public static final int throughputConnection = 2131296923;
        public static final int throughputCoverage = 2131296924;
        public static final int throughputDate = 2131296925;
        public static final int throughputForegroundApp = 2131296926;
        public static final int throughputMobility = 2131296927;
        public static final int throughputOverlayBytesIn = 2131296928;
        public static final int throughputOverlayBytesOut = 2131296929;
        public static final int throughputOverlayClose = 2131296930;
        public static final int throughputSessionStats = 2131296931;
        public static final int throughputType = 2131296932;
        public static final int throughputValue = 2131296933;
        public static final int tileCardView = 2131296934;
        public static final int tileIcon = 2131296935;
        public static final int tileTitle = 2131296936;
        public static final int timeStackedCustomView = 2131296938;
        public static final int totalDataConsumption = 2131296945;
        public static final int totalMobileConsumption = 2131296946;
        public static final int totalTimeDuration = 2131296947;
        public static final int totalWifiConsumption = 2131296948;
        public static final int tumbleweed = 2131296958;
        public static final int uploadCheckbox = 2131296963;
        public static final int url = 2131296964;
        /**
         * The video entries start at 2131296966 and end at 2131296974. 2131296971 is skipped
         * between videoConnection and videoCoverage.
         */
        public static final int videoAnalysisEnd = 2131296966;
        public static final int videoAnalysisLoad = 2131296967;
        public static final int videoAnalysisTiming = 2131296968;
        public static final int videoCallStatus = 2131296969;
        public static final int videoConnection = 2131296970;
        public static final int videoCoverage = 2131296972;
        public static final int videoMobility = 2131296973;
        public static final int videoScreenStatus = 2131296974;
        /**
         * webConnection and webCoverage sit at 2131296982 and 2131296983. They are followed by
         * seven web Checkbox entries, including webOtherCheckbox, spread over 2131296984 to
         * 2131296991, with webTimingDelta at 2131296988 in the middle of them.
         */
        public static final int webConnection = 2131296982;
        public static final int webCoverage = 2131296983;
        public static final int webFacebookCheckbox = 2131296984;
        public static final int webGoogleCheckbox = 2131296985;
        public static final int webInstagramCheckbox = 2131296986;
        public static final int webOtherCheckbox = 2131296987;
        public static final int webTimingDelta = 2131296988;
        public static final int webTwitterCheckbox = 2131296989;
        public static final int webWhatsappCheckbox = 2131296990;
        public static final int webYoutubeCheckbox = 2131296991;
        public static final int weplanProgress = 2131296992;
        /**
         * At 2131296993 this is the highest value in id.
         */
        public static final int weplanProgressImageView = 2131296993;

        private id() {}
    }

    /**
     * Runs from 2131492892 to 2131493042 with gaps. For example, call_item is 2131492898 and
     * call_state_selector_view is 2131492900, so 2131492899 is unused.
     */
    public static final class layout {
        public static final int app_overlay_item = 2131492892;
        public static final int app_throughput_item = 2131492893;
        public static final int app_throughput_overlay = 2131492894;
        public static final int backdrop_daily_view = 2131492895;
        public static final int base_backdrop_stats_activity = 2131492896;
        public static final int base_stats_activity = 2131492897;
        public static final int call_item = 2131492898;
        public static final int call_state_selector_view = 2131492900;
        public static final int candle_chart_view = 2131492901;
        public static final int carrier_info_header_item = 2131492902;
        public static final int cell_selector_layout = 2131492904;
        public static final int cell_selector_view = 2131492905;
        public static final int closed_view = 2131492909;
        public static final int coverage_checkbox_selector_layout = 2131492910;
        public static final int coverage_header_item = 2131492911;
        public static final int coverage_item = 2131492912;
        public static final int daily_view = 2131492915;
        public static final int dashboard_stats_activity = 2131492916;
        public static final int dashboard_stats_view = 2131492917;
        public static final int date_header_item = 2131492918;
        public static final int debug_throughput_overlay_activity = 2131492919;
        public static final int empty_data_view = 2131492936;
        public static final int empty_layout = 2131492937;
        public static final int global_data_usage_header = 2131492938;
        public static final int global_data_usage_stat = 2131492939;
        public static final int global_data_usage_top_header = 2131492940;
        public static final int global_throughput_item = 2131492941;
        public static final int horizontal_stacked_coverage_view = 2131492942;
        public static final int horizontal_stacked_custom_view = 2131492943;
        public static final int indoor_item = 2131492946;
        public static final int location_cell_filter_layout = 2131492947;
        public static final int location_cell_item = 2131492948;
        public static final int network_cell_bubble_view = 2131492996;
        public static final int network_cell_item = 2131492997;
        public static final int network_cell_scatter_view = 2131492998;
        public static final int network_devices_item = 2131492999;
        public static final int ping_item = 2131493009;
        public static final int ping_selector_view = 2131493010;
        public static final int screenshot_activity = 2131493011;
        public static final int simple_spinner_end_item = 2131493015;
        public static final int speedtest_item = 2131493016;
        public static final int stat_line_view = 2131493018;
        public static final int stats_activity = 2131493019;
        public static final int throughput_overlay = 2131493036;
        public static final int tile_view = 2131493037;
        public static final int video_item = 2131493038;
        public static final int web_item = 2131493039;
        public static final int web_legend = 2131493040;
        public static final int web_selector_layout = 2131493041;
        public static final int weplan_progress = 2131493042;

        private layout() {}
    }

    /**
     * The single value 2131558400 is the only constant in the file lying between the highest
     * layout value, 2131493042, and the lowest string value, 2131820575.
     */
    public static final class menu {
        public static final int location_cell_filter = 2131558400;

        private menu() {}
    }

    /**
     * Runs from 2131820575 to 2131821105. Apart from the runs noted below, the values are spread
     * out.
     */
    public static final class string {
        public static final int active = 2131820575;
        public static final int app_name = 2131820585;
        public static final int dashboard_easter_egg = 2131820675;
        public static final int dashboard_name = 2131820676;
        public static final int google_maps_key = 2131820712;
        public static final int inactive = 2131820725;
        /**
         * The six info_ entries are consecutive, 2131820727 to 2131820732.
         */
        public static final int info_auth_version = 2131820727;
        public static final int info_optin = 2131820728;
        public static final int info_sdk_version = 2131820729;
        public static final int info_user_id = 2131820730;
        public static final int info_utils_gdpr = 2131820731;
        public static final int info_utils_version = 2131820732;
        public static final int out_of_service = 2131820991;
        public static final int show_filters = 2131821056;
        /**
         * The seventeen stat_ entries fill 2131821065 to 2131821081 without a gap.
         */
        public static final int stat_app_throughput = 2131821065;
        public static final int stat_call = 2131821066;
        public static final int stat_cell_data = 2131821067;
        public static final int stat_cell_snapshot = 2131821068;
        public static final int stat_cell_status = 2131821069;
        public static final int stat_coverage_time = 2131821070;
        public static final int stat_device_status = 2131821071;
        public static final int stat_global_data_usage = 2131821072;
        public static final int stat_global_throughput = 2131821073;
        public static final int stat_indoor_outdoor = 2131821074;
        public static final int stat_legacy_app_throughput = 2131821075;
        public static final int stat_location_cell = 2131821076;
        public static final int stat_network_devices = 2131821077;
        public static final int stat_ping = 2131821078;
        public static final int stat_speedtest = 2131821079;
        public static final int stat_video_analysis = 2131821080;
        public static final int stat_web_analysis = 2131821081;
        public static final int throughput_statistics = 2131821102;
        public static final int title_activity_maps = 2131821105;

        private string() {}
    }

    public static final class style {
        /**
         * At 2131886667 this is the highest value in the file and the only member of style.
         */
        public static final int Theme_SDK_STATS = 2131886667;

        private style() {}
    }
}
