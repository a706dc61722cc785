package spectra.ee.modules.talk;

/**
 * Shared constants for the talk module: return codes, request field names, flags, message types
 * and config keys.
 */
public class TalkPublic {

	// cookie or Session
	public static final String SESSION_NAME = "TalkMember"; // ecp session
	public static final String ENCODING = "UTF-8";
	/**
	 * Message length limit as a count of characters.
	 */
	public static final int MESSAGE_LENGTH = 1000;
	public static final String TALK_COMMAND_AUTHS = "AUTHS";
	public static final String TALK_COMMAND_LOGOT = "LOGOT";
	public static final String TALK_COMMAND_SSCHK = "SSCHK";
	/**
	 * 성공 리턴코드.
	 */
	public static final int RETURN_SUCCESS = 0;
	/**
	 * 실패 리턴코드.
	 */
	public static final int RETURN_FAIL = -1;
	/**
	 * 인증에러 리턴코드.
	 */
	public static final int RETURN_FAIL_AUTH = -2;	
	/**
	 * No Data 리턴코드
	 */
	public static final int RETURN_FAIL_NODATA = -3;
	/**
	 * 상담 종료에러 리턴코드.
	 */
	public static final int RETURN_CHAT_END = -4;	
	/**
	 * 더 이상 가져올 message가 없습니다.
	 */
	public static final int RETURN_CHAT_MORE_MESSAGE = -5;	
	/**
	 * 사용자 삭제 상담 종료에러 리턴코드.
	 */
	public static final int RETURN_CHAT_CUSTOMER_DELETE = -6;	
		/**
	 * 상담원 삭제 상담 종료에러 리턴코드.
	 */
	public static final int RETURN_CHAT_AGENT_DELETE = -7;	
	/**
	 * 근무시간 아님 리턴코드.
	 */
	public static final int RETURN_NOT_WORKTIME = -9;	
	/**
	 * Command Null 리턴코드.
	 */
	public static final int RETURN_COMMAND_NULL = -999;

	/**
	 * Path segment for talk attachment files.
	 */
	public static final String TALK_FILE_PATH = "/talk";

	// START
	// 상담로그타입 INT

	/**
	 * 상담로그타입 - 최초질문
	 */
	public static final int INT_TALK_PRC_LOG_TYPE_INIT_QUESTION = 0;
	/**
	 * 상담로그타입 - 이어하기
	 */
	public static final int INT_TALK_PRC_LOG_TYPE_QUESTION = 1;
	/**
	 * 상담로그타입 - PUSH할당
	 */
	public static final int INT_TALK_PRC_LOG_TYPE_ASSIGN = 2;
	/**
	 * 상담로그타입 - 답변시작
	 */
	public static final int INT_TALK_PRC_LOG_TYPE_ANSWER = 3;
	/**
	 * 상담로그타입 - 이관
	 */
	public static final int INT_TALK_PRC_LOG_TYPE_FORWARD = 4;
	/**
	 * 상담로그타입 - 회수
	 */
	public static final int INT_TALK_PRC_LOG_TYPE_RETURN = 5;
	/**
	 * 상담로그타입 - 답변완료
	 */
	public static final int INT_TALK_PRC_LOG_TYPE_ANSWER_END = 6;
	// END

	// Log Level
	public static final String LEVEL_INFO = "INFO";
	public static final String LEVEL_ERROR = "ERROR";
	public static final String LEVEL_FATAL = "FATAL";

	// START
	// Parameter Variables
	public static final String FIELD_COMMAND 			= "command";
	/**
	 * Names of request and response parameters. Client and server must agree on them, so renaming
	 * a value breaks existing callers even if the constant name stays the same.
	 */
	public static final String FIELD_CUSTOMERID 		= "customer_id";
	public static final String FIELD_CUSTOMERNAME 		= "customer_name";
	public static final String FIELD_PASSWORD 			= "password";
	public static final String FIELD_DEVICEID 			= "device_id";
	public static final String FIELD_MOBILENO 			= "mobile_no";
	public static final String FIELD_LEVEL 				= "level";
	public static final String FIELD_ERROR_CODE 		= "error_code";
	public static final String FIELD_ERROR_MESSAGE 		= "error_message";
	public static final String FIELD_TALKID 			= "talk_id";
	public static final String FIELD_TALKIDS			= "talk_ids";
	public static final String FIELD_AUTHID				= "auth_id";
	public static final String FIELD_NOT_READ_COUNT 	= "not_read_count";
	public static final String FIELD_MESSAGES			= "messages";
	public static final String FIELD_MESSAGE			= "message";
	public static final String FIELD_MESSAGEURL			= "messageurl";
	public static final String FIELD_TYPE				= "type";
	public static final String FIELD_NICKNAME			= "nick_name";
	public static final String FIELD_DATE 				= "date";
	public static final String FIELD_LISTCOUNT 			= "list_count";
	public static final String FIELD_TITLE 				= "title";
	public static final String FIELD_VERSION 			= "version";
	public static final String FIELD_CATEGORIES			= "categories";
	public static final String FIELD_NODEID				= "node_id";
	public static final String FIELD_PARENTID 			= "parent_id";
	public static final String FIELD_NODENAME			= "node_name";
	public static final String FIELD_DEPTH 				= "depth";
	public static final String FIELD_SORTORDER			= "sort_order";
	public static final String FIELD_FROMTIME			= "from_time";
	public static final String FIELD_TOTIME 			= "to_time";
	public static final String FIELD_ROUTECOUNT			= "route_count";
	public static final String FIELD_DOMAINID			= "domain_id";
	public static final String FIELD_LOCALE 			= "locale";
	public static final String FIELD_DEVICEPLATFORM 	= "device_platform";
	public static final String FIELD_DEVICEVERSION 		= "device_version";
	public static final String FIELD_DEVICEMODEL 		= "device_model";
	public static final String FIELD_REFTALKID 			= "ref_talk_id";
	public static final String FIELD_ACCOUNTID 			= "account_id";
	public static final String FIELD_SEQ 				= "seq";
	public static final String FIELD_LIST 				= "list";
	public static final String FIELD_FILENAME 			= "file_name";
	public static final String FIELD_FILESIZE 			= "file_size";
	public static final String FIELD_FILEEXT 			= "file_ext";
	public static final String FIELD_FILEPATH 			= "file_path";
	public static final String FIELD_TALKFLAG 			= "talk_flag";
	public static final String FIELD_PHOTOCONF			= "photo_conf";
	public static final String FIELD_VIDEOCONF			= "video_conf";
	public static final String FIELD_VOICECONF			= "voice_conf";
	
	// Welcome Message
	public static final String FIELD_WELCOME_MESSAGE	= "welcome_message";
	
	// END

	// TALK LOG 조회시 조회구분
	public static final String TALK_STATUS_ALL = "ALL";
	/**
	 * Status filter used when reading the talk log: all talks, ongoing talks or ended talks.
	 */
	public static final String TALK_STATUS_ING = "ING";
	public static final String TALK_STATUS_END = "END";
	
	public static final String RETURN_TYPE_ALL = "ALL";
	public static final String RETURN_TYPE_TALKS = "TALKS";
	public static final String RETURN_TYPE_TALK = "TALK";

	// Talk Attach 다운로드 URL
	public static final String TALK_ATTACH_DOWNLOAD_URL = "TALK_ATTACH_DOWNLOAD_URL";	// 상담 첨부 다운로드 URL
	public static final String TALK_URL_WEBAPPS = "TALK_URL_WEBAPPS";	// Webapps Root URL

	// Talk Attach 용량 제한 ( MByte )
	public static final String TLK_CUSTOMER_ATTACH_MAX_SIZE = "TLK_CUSTOMER_ATTACH_MAX_SIZE";

	// Talk Attach Image Resize ( Pixel )
	public static final String TALK_ATTACH_RESIZE_USE_FLAG = "TALK_ATTACH_RESIZE_USE_FLAG";
	public static final String TALK_ATTACH_RESIZE_MAX_WIDTH = "TALK_ATTACH_RESIZE_MAX_WIDTH";
	public static final String TALK_ATTACH_RESIZE_MAX_HEIGHT = "TALK_ATTACH_RESIZE_MAX_HEIGHT";

	// 상담 FLAG 
	/**
	 * 상담 시작
	 */
	public static final String TALK_FLAG_SYSINIT = "SYSINIT";
	/**
	 * 상담원 회수
	 */
	public static final String TALK_FLAG_SYSRETN = "SYSRETN";
	/**
	 * 상담원 연결
	 */
	public static final String TALK_FLAG_CHATING = "CHATING";
	/**
	 * 상담직원 이관
	 */
	public static final String TALK_FLAG_SYSFWRD = "SYSFWRD";
	/**
	 * 고객대기
	 */
	public static final String TALK_FLAG_CUSWAIT = "CUSWAIT";
	/**
	 * 상담대기
	 */
	public static final String TALK_FLAG_SYSWAIT = "SYSWAIT";
	/**
	 * 고객이탈
	 */
	public static final String TALK_FLAG_CUSTEND = "CUSTEND";
	/**
	 * 답변완료(상담원)
	 */
	public static final String TALK_FLAG_AGNTEND = "AGNTEND";
	/**
	 * 미답변종료 (시스템)
	 */
	public static final String TALK_FLAG_SYSTEND = "SYSTEND";
	/**
	 * 대기종료 (상담원)
	 */
	public static final String TALK_FLAG_WAITEND = "WAITEND";

	// 예약 상담 상태값
	public static final String TALK_FLAG_TALKING = "TALKING";
	/**
	 * Shares its value "SYSPOOL" with TALK_PRC_TIME_SYSPOOL. An equality check alone cannot tell
	 * which of the two constants a value came from.
	 */
	public static final String TALK_FLAG_SYSPOOL = "SYSPOOL";

    // 상담 MDB 정상종료 구분값
	public static final String TALK_FLAG_NORMEND = "NORMEND";


	// 문자 발송자 구분
	public static final String SENDER_FLAG_AGENT		= "A";	// 상담원
	public static final String SENDER_FLAG_CUSTOMER 	= "C";	// 고객
	public static final String SENDER_FLAG_SYSTEM	= "S";	// 시스템

	// 메시지 타입
	public static final String MESSAGE_TYPE_MSG = "MSG";	// 일반채팅
	public static final String MESSAGE_TYPE_URL = "URL";	// URL 채팅
	public static final String MESSAGE_TYPE_SVY = "SVY";	// 설문조사
	public static final String MESSAGE_TYPE_REG = "REG";	// 접수등록
	public static final String MESSAGE_TYPE_CEN = "CEN";	// 상담시작 메시지
	public static final String MESSAGE_TYPE_AEN = "AEN";	// 상담종료 알림 메시지
	public static final String MESSAGE_TYPE_WEN = "WEN";	// 대기종료 메시지
	public static final String MESSAGE_TYPE_TEN = "TEN";	// 타임아웃 종료 메시지
	public static final String MESSAGE_TYPE_FWD = "FWD";	// 상담직원이관
	public static final String MESSAGE_TYPE_ETC = "ETC";	// 기타메시지

	// 채팅 타입
	public static final String LOG_TYPE_INITQUE = "INITQUE";  // 최초접수
	/**
	 * "QUESTON" is spelled without an "I" so that it fits the seven-character pattern. It must
	 * match stored values exactly.
	 */
	public static final String LOG_TYPE_QUESTON = "QUESTON";  // 질문
	public static final String LOG_TYPE_ASSIGNS = "ASSIGNS";  // 할당
	public static final String LOG_TYPE_ANSWERS = "ANSWERS";  // 답변
	public static final String LOG_TYPE_FORWARD = "FORWARD";  // 이관
	public static final String LOG_TYPE_RETURNS = "RETURNS";  // 회수
	public static final String LOG_TYPE_ANSWEND = "ANSWEND";  // 답변완료

	// START
	// 채팅 타입
	public static final String PROCESS_TYPE_ASSIGNS = "ASSIGNS";  // 할당
	public static final String PROCESS_TYPE_FORWARD = "FORWARD";  // 이관
	public static final String PROCESS_TYPE_RETURNS = "RETURNS";  // 회수
	// END

	// 상담과정 분석 -  시간 구분
	public static final String TALK_PRC_TIME_SYSPOOL 	= "SYSPOOL";	// SYSPOOL 
	/**
	 * PROCESS, PREPARE and WAITING also appear in the TALK_AGENT_TIME_* constants with the same
	 * values.
	 */
	public static final String TALK_PRC_TIME_PROCESS 	= "PROCESS";	// 응대 
	public static final String TALK_PRC_TIME_PREPARE 	= "PREPARE";	// 준비
	public static final String TALK_PRC_TIME_WAITING 	= "WAITING";	// 대기

	/**
	 * 상담원 상태값 : 근무중
	 * 상담원 상태값 : 휴식
	 */
	public static final String TALK_AGENT_STATUS_WORKING = "WORKING";	// 근무시작 - WORKING
	/**
	 * The break status value is "WSTOP00", not "WSTOP", and it must match exactly.
	 */
	public static final String TALK_AGENT_STATUS_WORKSTOP = "WSTOP00";	// 휴식

	// 상담사 상태 분석 -  시간 구분
	public static final String TALK_AGENT_TIME_WAITING 	= "WAITING";	// 대기 
	public static final String TALK_AGENT_TIME_PROCESS 	= "PROCESS";	// 응대 
	public static final String TALK_AGENT_TIME_FORWARD 	= "FORWARD";	// 이관
	public static final String TALK_AGENT_TIME_PREPARE 	= "PREPARE";	// 준비


	// 다중상담 지원 여부
	// 진행중 상담 가져올건지 결정
	public static final String TLK_CONCURRENT_TALK_MAX_COUNT = "TLK_CONCURRENT_TALK_MAX_COUNT";
	// Push 한번 보낼때 보낼 채팅수 ( Comma )
	public static final String TLK_PUSH_SEND_COUNT = "TLK_PUSH_SEND_COUNT";

	// 고객대기 시간 Timeout : 고객대기시간 Timeout 설정
	public static final String TLK_CUSTOMER_WAIT_TIMEOUT = "TLK_CUSTOMER_WAIT_TIMEOUT";

	// 응답시간 Pooling : 응답시간 Pooling 사용유무
	public static final String TLK_ROUTING_TARGET_TIME_USE_FLAG = "TLK_ROUTING_TARGET_TIME_USE_FLAG";
	// 응답시간 Pooling : 목표응답시간
	public static final String TLK_ROUTING_TARGET_TIME = "TLK_ROUTING_TARGET_TIME";

	// Agent Attach : 첨부사용유무
	public static final String TLK_AGENT_ATTACH_USE_FLAG = "TLK_AGENT_ATTACH_USE_FLAG";
	// Agent Push Message : 첨부전송시 고객에게 표시될 Text
	public static final String TLK_AGENT_ATTACH_PUSH_MSG = "TLK_AGENT_ATTACH_PUSH_MSG";
	// Agent Attach : 사용자 첨부제한 용량
	public static final String TLK_AGENT_ATTACH_MAX_SIZE = "TLK_AGENT_ATTACH_MAX_SIZE";
	// Agent Attach : 첨부 Download URL
	public static final String TLK_AGENT_ATTACH_DOWNLOAD_URL = "TLK_AGENT_ATTACH_DOWNLOAD_URL";

	// Smartphone Attach : 사진첨부 사용유무
	public static final String TLK_SMARTPHONE_PICTURE_USE_FLAG = "TLK_SMARTPHONE_PICTURE_USE_FLAG";
	// Smartphone Attach : 사진첨부용량
	public static final String TLK_SMARTPHONE_PICTURE_MAX_SIZE = "TLK_SMARTPHONE_PICTURE_MAX_SIZE";
	// Smartphone Attach : 동영상첨부 사용유무
	public static final String TLK_SMARTPHONE_MOVIE_USE_FLAG = "TLK_SMARTPHONE_MOVIE_USE_FLAG";
	// Smartphone Attach : 동영상첨부용량
	public static final String TLK_SMARTPHONE_MOVIE_MAX_SIZE = "TLK_SMARTPHONE_MOVIE_MAX_SIZE";
	// Smartphone Attach : 음성첨부 사용유무
	public static final String TLK_SMARTPHONE_VOICE_USE_FLAG = "TLK_SMARTPHONE_VOICE_USE_FLAG";
	// Smartphone Attach : 음성첨부용량
	public static final String TLK_SMARTPHONE_VOICE_MAX_SIZE = "TLK_SMARTPHONE_VOICE_MAX_SIZE";
	// Smartphone Attach : 첨부파일 다운로드 URL
	public static final String TLK_SMARTPHONE_DOWNLOAD_URL = "TLK_SMARTPHONE_DOWNLOAD_URL";

	// sendPush 에서 한번에 보내줄 상담 목록
	public static final int DEFAULT_SENDPUSH_COUNT = 100;
	// 그룹메시지가 길경우 Talk 로그에 짤라서 넣는 기준 길이
	public static final int MAX_MULTIPLE_MESSAGE_LENGTH = 80;
	// getTalkList 에서 문자형태의 질문일자, 답변일자 key
	public static final String LAST_QUESTION_DATE = "last_question_date";
	public static final String LAST_ANSWER_DATE = "last_answer_date";

	/**
	 * Decimal megabyte: 1 MB here is 1,000,000 bytes, not 1,048,576. A 5 MB limit therefore allows
	 * 5,000,000 bytes.
	 */
	public static final int MEGA_BYTE = 1000000;


	// tabs tag id list
	public static final String TABS_QUESTION_LIST = "tabs_question_list";
	public static final String TABS_ANSWER_LIST = "tabs_answer_list";
	public static final String TABS_END_LIST = "tabs_end_list";
	public static final String TABS_SEARCH_LIST = "tabs_search_list";

	// attach type
	public static final String TALK_ATTACH_TYPE_IMAGE = "IMAGE";
	public static final String TALK_ATTACH_TYPE_AUDIO = "AUDIO";
	public static final String TALK_ATTACH_TYPE_VIDEO = "VIDEO";
	public static final String TALK_ATTACH_TYPE_TEXT = "TEXT";

	// report type
	public static final String TALK_REPORT_TYPE_C = "C";	// 고객평가
	public static final String TALK_REPORT_TYPE_E = "E";

	// 모바일 상담화면이 비활성화(화면꺼짐)시 상담창을 소멸여부를 결정한다.
	public static final String DISAPPEAR_TALK_WINDOW = "N";	// 상담창 미소멸 (default, null)
	
	

}
