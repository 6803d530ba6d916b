/*
 * Talks to a single backend endpoint: every call targets apiUrl and names its operation with a
 * command value, sent in a GET query string or as a POST part or form field. Each request gets
 * timeouts and app headers from applyDefaults. Calls that need a session go through
 * applyAuthCookie, which takes the cookie values from getAccount; getAccount may first renew the
 * tokens through refreshSessionToken, which sends no cookie and so cannot recurse. parseJson sends
 * the request and maps the JSON body into a model class. HttpRequestException is unwrapped to its
 * IOException cause, so callers see only IOException, including JsonException for bad JSON.
 */
package com.norterex.date.api;

import android.os.Build;
import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;
import com.github.kevinsawicki.http.HttpRequest.HttpRequestException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.norterex.date.MyApplication;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.model.Avatar;
import com.norterex.date.model.BindWechatRoot;
import com.norterex.date.model.ContactRoot;
import com.norterex.date.model.ContactsRoot;
import com.norterex.date.model.EventDetail;
import com.norterex.date.model.EventListGroup;
import com.norterex.date.model.EventNotifyRoot;
import com.norterex.date.model.GroupDetailRoot;
import com.norterex.date.model.GroupList;
import com.norterex.date.model.GroupNotifyRoot;
import com.norterex.date.model.GroupPicture;
import com.norterex.date.model.MobileContactsRoot;
import com.norterex.date.model.NearActivityList;
import com.norterex.date.model.NearCityList;
import com.norterex.date.model.NewContactsRoot;
import com.norterex.date.model.RefreshSessionToken;
import com.norterex.date.model.RegisterUser;
import com.norterex.date.model.Result;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.model.ScheduleEvent;
import com.norterex.date.model.ScheduleSearch;
import com.norterex.date.model.UserDetail;
import com.norterex.date.model.WeatherList;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-instance state. Apart from the static URL and Gson, everything a call needs comes
 * from its arguments and the stored account, and each public method runs its HTTP exchange on the
 * calling thread before returning the parsed model.
 */
public class Api {
	/**
	 * Computed once when the class loads, so a date.api.url property set later is not seen.
	 * Query-string calls append '?command=...' to it, and POST calls send to it with or without
	 * that query.
	 */
	private static final String apiUrl = buildApiUrl();
    /**
     * Shared by every parse; any java.util.Date field in the models is read through
     * DateDeserializer instead of Gson's default date handling.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .create();

    /**
     * Runs only once, from the static initializer of apiUrl. The configured property is used only
     * when TextUtils.isEmpty reports it non-empty, so an unset or zero-length property falls
     * through to the fixed https address at the end.
     */
    private static String buildApiUrl() {
        // 设置 date.api.url 时连到它指定的服务（例如本机的替身服务）
        String configured = System.getProperty("date.api.url");
        if (!TextUtils.isEmpty(configured)) {
            return configured;
        }

        if ("localDaily".equals("Tencent")) {
            return "http://staging.example/date_v1.htm";
        }

        if ("localWyh".equals("Tencent")) {
            return "http://192.168.2.121:8080/date/date_v1.htm";
        }

        if ("localYufa".equals("Tencent")) {
            return "http://203.0.113.10:8080/date_v1.htm";
        }

        return "https://backend.example/date_v1.htm";
    }
    
    /**
     * Reading req.reader() is what makes HttpRequest send the request, POST parts included, and
     * open the response body. The body is parsed whatever the status code, unless the caller
     * checked it first. Gson returns null when the body is empty, so callers can receive null. A
     * malformed body's JsonParseException is rewrapped as JsonException, an IOException, so it
     * travels through the public methods' throws IOException clause. The reader is closed on every
     * path, and a failure while closing is ignored so it cannot mask the result or the parse
     * error.
     */
    private <V> V parseJson(HttpRequest req, Class<V> cls) throws JsonException {
    	Reader reader = req.reader();
    	try {
			return gson.fromJson(reader, cls);
		} catch(JsonParseException e) {
			throw new JsonException(e);
		} finally {
			try {
				reader.close();
			} catch(IOException e) {}
		}
    }
    
    /**
	 * 检查http返回码
	 * @param req request
	 * @return checked request
	 */
	private HttpRequest checkResponse(HttpRequest req) {
		// res.ok() triggers the exchange and is true only for status 200, so any other code, e.g.
		// 500, becomes an IOException carrying that code. The method declares no checked
		// exceptions, so that IOException is rethrown unchanged through sneakyThrow. It therefore
		// slips past the callers' catch of HttpRequestException and reaches them as a plain
		// IOException. Only the GET-based calls use this check or checkResponseWithAuth.
		try {
			HttpRequest res = applyDefaults(req);
			if(!res.ok())
				throw new IOException("Unexpected response code: " + req.code());
			
			return res;
		} catch(HttpRequestException e) {
		    // Library transport failures pass through untouched, so each public caller can unwrap
		    // their IOException cause itself.
		    throw e;
		} catch(IOException e) {
		    throw sneakyThrow(e);
		}
	}
	
	/**
	 * Same status check as checkResponse, except that the request first gets the session cookie,
	 * and possibly a token refresh, from applyAuthCookie.
	 */
	private HttpRequest checkResponseWithAuth(HttpRequest req) {
		try {
			HttpRequest res = applyAuthCookie(req);
			if(!res.ok())
				throw new IOException("Unexpected response code: " + req.code());
			
			return res;
		} catch(HttpRequestException e) {
		    throw e;
		} catch(IOException e) {
		    throw sneakyThrow(e);
		}
	}
	
	
	/**
	 * 填入缺省值
	 */
	private HttpRequest applyDefaults(HttpRequest req) {
		// Mutates and returns the same request object, with both connect and read timeouts at
		// 15,000 ms. It must run before anything reads the response, because headers and timeouts
		// cannot change once the connection is made.
		req.connectTimeout(15 * 1000).readTimeout(15 * 1000);
		req.header("X-App-Type", "Android");
		req.header("X-App-Version", "1.4.7");
		return req;
	}
	
	/**
	 * 填入cookie鉴权信息
	 */
	private HttpRequest applyAuthCookie(HttpRequest req) {
		// getAccount may make a blocking refresh call here, before this request is sent, so an
		// expired token is replaced first. If the refresh fails, the old values are still used.
		AccountRecord account = getAccount();
		StringBuilder cookieBuf = new StringBuilder();
		// The header reads 'session_id=<sessionId>;access_token=<accessToken>' with no space after
		// the semicolon. For example, sessionId s1 and token t1 give
		// session_id=s1;access_token=t1, and a null field is appended as the text null.
		cookieBuf.append("session_id=").append(account.sessionId);
		cookieBuf.append(";");
		cookieBuf.append("access_token=").append(account.accessToken);
		req.header("Cookie", cookieBuf.toString());
		// Defaults are applied after the cookie, so every authenticated request also carries the
		// timeouts and app headers.
		return applyDefaults(req);
	}
	
	/**
	 * 返回账户信息，token过期的话先刷新
	 * @return 账户信息
	 */
	public AccountRecord getAccount() {
		// The record is read from MyApplication on every call. A successful refresh writes the new
		// tokens into it and saves it back with setAccount.
		AccountRecord account = MyApplication.getInstance().getAccount();
		
		// check the token is out of date or not
		long now = System.currentTimeMillis();
		// A refresh runs only when more than 7,000,000 ms have passed since tokenCreateTime. With
		// tokenCreateTime 1,000,000 and now 8,000,001 the difference is 7,000,001 and a refresh
		// runs; at a difference of exactly 7,000,000 it does not.
		if (now - account.tokenCreateTime > 7000000) {
			try {
				// refreshSessionToken sends no cookie, so it does not re-enter getAccount; routing
				// it through applyAuthCookie would recurse on every expired token.
				RefreshSessionToken ret = refreshSessionToken(account.uid, account.sessionId, account.refreshToken);
				// Success needs a non-null body (parseJson yields null on an empty one), a
				// non-null result and result.isOk(). Anything else leaves the old tokens in place.
				if (ret != null && ret.result != null && ret.result.isOk()) {
					account.sessionId = ret.sessionId;
					account.accessToken = ret.accessToken;
					account.refreshToken = ret.refreshToken;
					account.expiresIn = ret.expiresIn;
					// The new creation time restarts the 7,000,000 ms window, so the following
					// calls skip the refresh.
					account.tokenCreateTime = System.currentTimeMillis();
					MyApplication.getInstance().setAccount(account);
					System.out.println("ConfigureCookie OK --------------------");
				} else {
					System.out.println("ConfigureCookie ERROR -----------------");
				}
			} catch (IOException e) {
				// Failures are only printed. The method still returns the unrefreshed account, and
				// the caller's request goes ahead with the old session.
				e.printStackTrace();
			}

		}
		
		return account;
	}

	
	/**
	 * 通过token换取新的token，http返回200认为成功，账户信息由调用者更新
	 * @return 刷新token结果
	 * @throws IOException
	 */
    public RefreshSessionToken refreshSessionToken(String uid, String sessionId, String refreshToken) throws IOException {
        // Values are substituted verbatim with %s. Uid u1, session s1 and refresh token r1 give
        // '?command=refresh_token_android&uid=u1&session_id=s1&refresh_token=r1', and a null
        // argument appears as the text null.
        String url = apiUrl + String.format("?command=refresh_token_android&uid=%s&session_id=%s&refresh_token=%s",
                uid, sessionId, refreshToken);

    	try {
    		// checkResponse adds only the default headers, so this call works without a valid
    		// session.
    		return parseJson(checkResponse(HttpRequest.get(url)), RefreshSessionToken.class);
    	} catch(HttpRequestException e) {
    		// HttpRequestException wraps an IOException, and that cause is rethrown so callers
    		// deal with one checked exception type.
    		throw e.getCause();
    	}
    }
    
    /**
		 * 发送登录请求
		 * @param phone 手机号
		 * @return 登录验证码发送请求结果
		 * @throws IOException
		 */
		public ResultRoot sendLoginCheckCode(String phone) throws IOException {
	        // Runs before login, so only default headers are sent. The POST body is multipart,
	        // with the command as an ordinary part like the other fields, and the status code is
	        // not checked before parsing.
	        try {
	        	HttpRequest req = applyDefaults(HttpRequest.post(apiUrl));
	        	req.part("command", "send_login_check_code");
	        	req.part("phone", phone);
	            return parseJson(req, ResultRoot.class);
	        } catch(HttpRequestException e) {
	        	// The stack trace is printed before the IOException cause is rethrown, so the
	        	// failure is logged even if the caller swallows it.
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 发送绑定手机请求
		 * @param phone 手机号
		 * @return 登录验证码发送请求结果
		 * @throws IOException
		 */
		public ResultRoot sendBindPhoneCheckCode(String phone, String confirm)
				throws IOException {
			try {
	        	HttpRequest req = applyDefaults(HttpRequest.post(apiUrl));
	        	req.part("command", "send_bind_phone_checkcode_v2");
	        	req.part("phone", phone);
	        	req.part("confirm", confirm);
	            return parseJson(req, ResultRoot.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
	
		/**
		 * 提交验证码确认
		 * @param phone 手机号
		 * @param checkCode 验证码
		 * @throws IOException
		 */
		public RegisterUser verifyLoginCheckCode(String phone, String checkCode) throws IOException {
	        try {
	        	// Sends the same phone and checkcode part names as verifyFindPwdCheckCode and also
	        	// parses RegisterUser; only the command differs.
	        	HttpRequest req = applyDefaults(HttpRequest.post(apiUrl));
	        	req.part("command", "verify_login_check_code");
	        	req.part("phone", phone);
	        	req.part("checkcode", checkCode);
	            return parseJson(req, RegisterUser.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 发送找回密码验证码
		 * @param phone 手机号
		 * @return 验证码发送请求结果
		 * @throws IOException
		 */
		public ResultRoot sendFindPwdCheckCode(String phone) throws IOException {
	        try {
	        	HttpRequest req = applyDefaults(HttpRequest.post(apiUrl));
	        	req.part("command", "send_find_pwd_check_code");
	        	req.part("phone", phone);
	            return parseJson(req, ResultRoot.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 找回密码：提交验证码确认，成功时返回账号的uid
		 * @param phone 手机号
		 * @param checkCode 验证码
		 * @throws IOException
		 */
		public RegisterUser verifyFindPwdCheckCode(String phone, String checkCode) throws IOException {
	        try {
	        	HttpRequest req = applyDefaults(HttpRequest.post(apiUrl));
	        	req.part("command", "verify_find_pwd_check_code");
	        	req.part("phone", phone);
	        	req.part("checkcode", checkCode);
	            return parseJson(req, RegisterUser.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 找回密码：设置新密码
		 * @param uid 验证码确认时返回的uid
		 * @param password 新密码
		 * @throws IOException
		 */
		public ResultRoot resetPassword(String uid, String password) throws IOException {
	        try {
	        	// Unauthenticated like the other password-recovery calls; uid and password go out
	        	// as plain multipart parts exactly as passed.
	        	HttpRequest req = applyDefaults(HttpRequest.post(apiUrl));
	        	req.part("command", "reset_password");
	        	req.part("uid", uid);
	        	req.part("password", password);
	            return parseJson(req, ResultRoot.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 注册
		 * @param phone 手机号
		 * @param avatarFile 头像
		 * @param userNick 用户昵称
		 * @throws IOException
		 */
		public RegisterUser register(String phone, String uid, String userNick, File avatarFile)
				throws IOException {
	        try {
	        	HttpRequest req = applyDefaults(HttpRequest.post(apiUrl));
	        	req.part("command", "register_v2");
	        	req.part("uid", uid);
	        	req.part("phone", phone);
	        	req.part("userNick", userNick);
	        	req.part("getuiClientId", "MockGetuiClientId");
	    		
	            // The avatar is optional. When present it is recompressed by
	            // FileUtil.compressImageToStream and uploaded as image/jpeg under avatarFileItem,
	            // with the file path as the part's filename, whatever the original format.
	            if (avatarFile != null) {
	                req.part("avatarFileItem", avatarFile.getPath(), "image/jpeg", FileUtil.compressImageToStream(avatarFile));
	            }
	            
	            return parseJson(req, RegisterUser.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 微信登录
		 * @throws IOException
		 */
		public RegisterUser wechatLogin(String code) throws IOException {
	        // GET with the code in the query string and no cookie. Like refreshSessionToken it
	        // goes through checkResponse, so a status other than 200 surfaces as an IOException
	        // instead of being parsed.
	        String url = apiUrl + String.format("?command=wechat_login_android&code=%s",
	        		code);

	    	try {
	    		return parseJson(checkResponse(HttpRequest.get(url)), RegisterUser.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
		
		/**
		 * 绑定手机 - 登录 
		 * @throws IOException
		 */
		public RegisterUser bindPhone(String phone, String checkCode) throws IOException {
	        try {
	            // Unlike the earlier phone calls, binding needs the current session, so the
	            // cookie, and a possible token refresh, is applied first.
	            HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
	            req.part("command", "bind_phone");
	            req.part("phone", phone);
	            req.part("checkcode", checkCode);
	            return parseJson(req, RegisterUser.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 绑定微信 - 微信code
		 * @throws IOException
		 */
		public BindWechatRoot bindWechatConfirm(String code) throws IOException {
	        try {
	            HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
	            req.part("command", "bind_by_wechat_code_confirm");
	            req.part("code", code);
	            return parseJson(req, BindWechatRoot.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 绑定微信 - 微信确认
		 * @throws IOException
		 */
		public BindWechatRoot confirmBindWechat() throws IOException {
	        try {
	            // Sends only the command; the account is identified solely by the session cookie
	            // from applyAuthCookie.
	            HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
	            req.part("command", "confirm_bind_wechat");
	            return parseJson(req, BindWechatRoot.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
		
		/**
		 * 解绑微信
		 * @throws IOException
		 */
		public ResultRoot unbindWechat() throws IOException {
	        try {
	            HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
	            req.part("command", "de_bind_wechat");
	            return parseJson(req, ResultRoot.class);
	        } catch(HttpRequestException e) {
	        	e.printStackTrace();
	            throw e.getCause();
	        }
		}
	
		/**
		 * 创建日历
		 * @param values title, startDate, endDate, gps, gpsName, detail, userIdList, phoneList, repeatType, verifyType, alarm, alarmText, alarmDesc, province, city, createFrom, needChatgroup, isAlldayEvent, groupId, zoomLevel, addressName, month 
		 * @return 创建事件返回
		 * @throws IOException
		 */
		public EventListGroup createEventGroup(HashMap<String, Long> ulongValuesMap,
	    		File pic1, File pic2, File pic3, String... values) throws IOException {
	    	// The command appears both in this query string and as a multipart part below.
	    	String url = apiUrl + "?command=create_event_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "create_event_group");
	    		// Each map entry becomes a numeric part named by its key, and a null map adds
	    		// none. HashMap iteration gives these parts no fixed order.
	    		if(ulongValuesMap != null) {
	    			for(Map.Entry<String, Long> entry : ulongValuesMap.entrySet())
	    				req.part(entry.getKey(), entry.getValue());
		    	}
	    		
	    		// values must hold at least 22 entries, from index 0 through 21. A shorter array
	    		// throws ArrayIndexOutOfBoundsException, which is not caught here. Index 15 is
	    		// createFrom, a field modifyEventGroup does not send.
	    		req.part("title", values[0]);
	    		req.part("startDate", values[1]);
	    		req.part("endDate", values[2]);
	    		req.part("gps", values[3]);
	    		req.part("gpsName", values[4]);
	    		req.part("detail", values[5]);
	    		req.part("userIdList", values[6]);
	    		req.part("phoneList", values[7]);
	    		req.part("repeatType", values[8]);
	    		req.part("verifyType", values[9]);
	    		req.part("alarm", values[10]);
	    		req.part("alarmText", values[11]);
	    		req.part("alarmDesc", values[12]);
	    		
	    		req.part("province", values[13]);
	    		req.part("city", values[14]);
	    		req.part("createFrom", values[15]);
	    		req.part("needChatgroup", values[16]);
	    		req.part("isAlldayEvent", values[17]);
	    		req.part("groupId", values[18]);
	    		req.part("zoomLevel", values[19]);
	    		req.part("addressName", values[20]);
	    		req.part("month", values[21]);

	    		// Each of the up to three pictures is optional and independent, so a missing pic1
	    		// does not stop pic2 from being sent under eventPic2. Every picture is
	    		// recompressed and sent as image/jpeg.
	    		if(pic1 != null)
	                req.part("eventPic1", pic1.getPath(), "image/jpeg", FileUtil.compressImageToStream(pic1));
	    		if(pic2 != null)
	                req.part("eventPic2", pic2.getPath(), "image/jpeg", FileUtil.compressImageToStream(pic2));
	    		if(pic3 != null)
	                req.part("eventPic3", pic3.getPath(), "image/jpeg", FileUtil.compressImageToStream(pic3));
	            return parseJson(req, EventListGroup.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
	    }
		
		/**
		 * 获取用户基本资料
		 * @return 用户基本资料
		 * @throws IOException
		 */
		public UserDetail getUserBasicDetail() throws IOException {
	        // GET with the session cookie through checkResponseWithAuth, so a non-200 response
	        // raises an IOException instead of reaching Gson.
	        String url = apiUrl + "?command=user_basic_detail_android";
	    	try {
	    		return parseJson(checkResponseWithAuth(HttpRequest.get(url)), UserDetail.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
		
		/**
		 * 更新用户基本资料
		 * @param values 昵称, 性别, 市, 签名, 生日, 学校, 工作单位
		 * @return 用户基本资料
		 * @throws IOException
		 */
		public UserDetail updateUserBasic(String... values) throws IOException {
	    	String url = apiUrl + "?command=update_user_basic_android";
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "update_user_basic_android");
	    		// values needs at least 7 entries, mapped in order to nick_name, gender,
	    		// prov_city, motto, birthday, school and company. Every entry is sent; none is
	    		// skipped for being empty.
	    		req.part("nick_name", values[0]);
	    		req.part("gender", values[1]);
	    		req.part("prov_city", values[2]);
	    		req.part("motto", values[3]);
	    		req.part("birthday", values[4]);
	    		req.part("school", values[5]);
	    		req.part("company", values[6]);
	    		return parseJson(req, UserDetail.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
		
		/**
		 * 更新用户头像
		 * @param avatarFile 头像文件
		 * @return 用户头像地址
		 * @throws IOException
		 */
		public Avatar updateAvatar(File avatarFile) throws IOException {
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
	    		req.part("command", "update_avatar_android");
	    		// avatarFile must not be null, because its path and contents are read
	    		// unconditionally, unlike register's optional avatar. The part name here is
	    		// avatar_file_item, not register's avatarFileItem.
	    		req.part("avatar_file_item", avatarFile.getPath(), "image/jpeg", FileUtil.compressImageToStream(avatarFile));
	            return parseJson(req, Avatar.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	
		/**
		 * 获取contact列表
		 * @param version 当前用户的contact version
		 * @throws IOException
		 */
		public ContactsRoot getContactList(long version)
				throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "contact_list_v2");
	    		// The long version is boxed, so the Number overload of part sends its decimal
	    		// text; 42 becomes '42'.
	    		req.part("version", Long.valueOf(version));

	    		return parseJson(req, ContactsRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 获取手机contact跟平台contact列表关系
		 * @param phoneListJson 手机contact列表
		 * @throws IOException
		 */
		public MobileContactsRoot getMobileContactList(String phoneListJson) throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "mobile_contact_list_android");
	    		// The whole phone list travels as one JSON string in a single phone part;
	    		// getNewFriendList reuses the same part name.
	    		req.part("phone", phoneListJson);

	    		return parseJson(req, MobileContactsRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 获取最新contact推荐列表
		 * @param phoneListJson 手机contact列表
		 * @return 最新contact推荐列表根元素
		 * @throws IOException
		 */
		public NewContactsRoot getNewFriendList(String phoneListJson) throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "new_friend_list_v2");
	    		req.part("phone", phoneListJson);

	    		return parseJson(req, NewContactsRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 删除contact推荐
		 * @param type 为"0"且inviteId不为空时提交invite_id
		 * @throws IOException
		 */
		public ResultRoot deleteFriendRecommend(String destUid, String inviteId, String type)
				throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "delete_friend_recommend");
	    		req.part("dest_uid", destUid);
	    		// Example: type '0' with inviteId '7' sends dest_uid and invite_id=7. Type '1'
	    		// with the same id, or type '0' with an empty id, sends dest_uid alone.
	    		if ("0".equals(type) && !TextUtils.isEmpty(inviteId)) {
	    			req.part("invite_id", inviteId);
	    		}

	    		return parseJson(req, ResultRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 获取日程事件通知列表
		 * @throws IOException
		 */
		public EventNotifyRoot getEventNotifyList() throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				// No parameters beyond the command, so the result depends only on the account the
				// session cookie identifies.
				req.part("command", "event_notify_list");

	    		return parseJson(req, EventNotifyRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 获取群组浏览通知列表
		 * @throws IOException
		 */
		public GroupNotifyRoot getGroupNotifyList() throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "group_notify_list");

	    		return parseJson(req, GroupNotifyRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 删除通知
		 * @throws IOException
		 */
		public ResultRoot deleteNotify(String notifyId) throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "delete_notify");
	    		req.part("notifyId", notifyId);

	    		return parseJson(req, ResultRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 添加好友
		 * @param destUid 目标用户Id
		 * @param noteName 备注名
		 * @param memo 备注
		 * @return 添加好友结果
		 * @throws IOException
		 */
		public ContactRoot inviteFriend(String destUid, String noteName, String memo)
				throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "friend_invite_v2");
	    		req.part("dest_uid", destUid);
	    		// Empty or null note and memo are left out entirely rather than sent as empty
	    		// parts, so the request carries only the fields that were filled in.
	    		if (!TextUtils.isEmpty(noteName)) {
	    			req.part("note_name", noteName);
	    		}
	    		if (!TextUtils.isEmpty(memo)) {
	    			req.part("memo", memo);
	    		}

	    		return parseJson(req, ContactRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 同意好友请求
		 * @param destUid 目标用户Id
		 * @param noteName 备注名
		 * @return 同意好友请求结果
		 * @throws IOException
		 */
		public ContactRoot agreeFriendInvite(String destUid, String noteName)
				throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "agree_friend_invite_v2");
	    		req.part("dest_uid", destUid);
	    		if (!TextUtils.isEmpty(noteName)) {
	    			req.part("note_name", noteName);
	    		}

	    		return parseJson(req, ContactRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 获取user详细信息
		 * @throws IOException
		 */
		public ContactRoot getUserDetail(String destUid) throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				// Looks up a user by dest_uid and parses the result into the same ContactRoot
				// shape that inviteFriend and agreeFriendInvite return.
				req.part("command", "user_detail_android");
	    		req.part("dest_uid", destUid);

	    		return parseJson(req, ContactRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 删除好友
		 * @return 删除好友结果
		 * @throws IOException
		 */
		public ResultRoot deleteContact(String destUid) throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "delete_contact_v2");
	    		req.part("dest_uid", destUid);

	    		return parseJson(req, ResultRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * Sends the phone number as the phone part with the session cookie and parses the match
		 * into ContactRoot.
		 */
		public ContactRoot searchUser(String phone)
				throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "search_user_android");
	    		req.part("phone", phone);

	    		return parseJson(req, ContactRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 更新备注名
		 * @throws IOException
		 */
		public ResultRoot updateNoteName(String destUid, String noteName)
				throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
				req.part("command", "update_note_name_v2");
	    		req.part("dest_uid", destUid);
	    		req.part("note_name", noteName);

	    		return parseJson(req, ResultRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
		
		/**
		 * 授权查看日历表
		 * @param userId user id
		 * @param authorize 是否授权，true为授权，false为取消授权
		 * @throws IOException
		 */
		public ResultRoot authorize(String userId, boolean authorize)
				throws IOException {
			try {
				HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
	    		// The flag picks between two commands that share the same userId part;
	    		// authorize=false sends command=cancel_authorize.
	    		if(authorize) {
					req.part("command", "authorize");
	    		} else {
					req.part("command", "cancel_authorize");
	    		}
	    		req.part("userId", userId);

	    		return parseJson(req, ResultRoot.class);
			} catch(HttpRequestException e) {
				e.printStackTrace();
				throw e.getCause();
			}
		}
	
		/**
		 * 获取月请求
		 * @param verLongMap 版本号
		 * @param phoneList 月份
		 * @return 月结果
		 * @throws IOException
		 */
		public EventListGroup listEventGroup(Map<String, Long> verLongMap, String phoneList) throws IOException {
	    	String url = apiUrl + "?command=event_list_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "event_list_group");
	    		// phoneList goes out as the month part. Each verLongMap entry then adds a numeric
	    		// part under its own key, in the map's iteration order, so the map's keys decide
	    		// the part names.
	    		req.part("month", phoneList);
	    		if(verLongMap != null) {
	    			for(Map.Entry<String, Long> entry : verLongMap.entrySet())
	    				req.part(entry.getKey(), entry.getValue());
		    	}
	    		return parseJson(req, EventListGroup.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
	    }
		
		/**
		 * 操作事件
		 * @param phoneList 月份
		 * @throws IOException
		 */
		public EventListGroup operateEventGroup(HashMap<String, Long> ulongValuesMap,
	    		String eid, String buttonState, String operateAll, String startDate, String memo, String phoneList) throws IOException {
	    	String url = apiUrl + "?command=event_operate_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "event_operate_group");
	    		if(ulongValuesMap != null) {
	    			for(Map.Entry<String, Long> entry : ulongValuesMap.entrySet())
	    				req.part(entry.getKey(), entry.getValue());
		    	}
	            req.part("eid", eid);
	            req.part("button_state", buttonState);
	            req.part("operate_all", operateAll);
	            // start_date is trimmed to the text before its first space by toDatePart;
	            // shareEventGroup sends its startDate untouched.
	            req.part("start_date", toDatePart(startDate));
	            req.part("memo", memo);
	            req.part("month", phoneList);
	            
	            return parseJson(req, EventListGroup.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
	    }
		
		/**
		 * 修改事件信息
		 * @return 修改事件返回
		 * @throws IOException
		 */
		public EventListGroup modifyEventGroup(HashMap<String, Long> ulongValuesMap,
	    		File pic1, File pic2, File pic3, String... values) throws IOException {
	    	String url = apiUrl + "?command=modify_event_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "modify_event_group");
	    		if(ulongValuesMap != null) {
	    			for(Map.Entry<String, Long> entry : ulongValuesMap.entrySet())
	    				req.part(entry.getKey(), entry.getValue());
		    	}
	    		// This values layout differs from createEventGroup's: index 13 is eid, province
	    		// and city shift to 14 and 15, there is no createFrom, and month (21) is sent
	    		// first. Mixing up the two layouts sends fields under the wrong names. At least 22
	    		// entries are required.
	    		req.part("month", values[21]);
	    		req.part("title", values[0]);
	    		req.part("startDate", values[1]);
	    		req.part("endDate", values[2]);
	    		req.part("gps", values[3]);
	    		req.part("gpsName", values[4]);
	    		req.part("detail", values[5]);
	    		req.part("userIdList", values[6]);
	    		req.part("phoneList", values[7]);
	    		req.part("repeatType", values[8]);
	    		req.part("verifyType", values[9]);
	    		req.part("alarm", values[10]);
	    		req.part("alarmText", values[11]);
	    		req.part("alarmDesc", values[12]);
	    		req.part("eid", values[13]);
	    		req.part("province", values[14]);
	    		req.part("city", values[15]);
	    		req.part("needChatgroup", values[16]);
	    		req.part("isAlldayEvent", values[17]);
	    		req.part("groupId", values[18]);
	    		req.part("zoomLevel", values[19]);
	    		req.part("addressName", values[20]);

	    		if(pic1 != null)
	                req.part("eventPic1", pic1.getPath(), "image/jpeg", FileUtil.compressImageToStream(pic1));
	    		if(pic2 != null)
	                req.part("eventPic2", pic2.getPath(), "image/jpeg", FileUtil.compressImageToStream(pic2));
	    		if(pic3 != null)
	                req.part("eventPic3", pic3.getPath(), "image/jpeg", FileUtil.compressImageToStream(pic3));
	            return parseJson(req, EventListGroup.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
	    }
		
		/**
		 * 分享事件
		 * @throws IOException
		 */
		public EventListGroup shareEventGroup(HashMap<String, Long> ulongValuesMap,
	    		String eid, String startDate, String type, String userIdList, String title) throws IOException {
	    	String url = apiUrl + "?command=event_share_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "event_share_group");
	    		if(ulongValuesMap != null) {
	    			for(Map.Entry<String, Long> entry : ulongValuesMap.entrySet())
	    				req.part(entry.getKey(), entry.getValue());
		    	}
	    		req.part("eid", eid);
	    		req.part("type", type);
	    		// startDate is passed as given, unlike operateEventGroup, which trims it first;
	    		// userIdList goes out as a single user_id_list part.
	    		req.part("start_date", startDate);
	    		req.part("user_id_list", userIdList);
	    		req.part("title", title);
	    		
	    		return parseJson(req, EventListGroup.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
	    }
		
		/**
		 * 获取event详细信息
		 * @throws IOException
		 */
		public EventDetail getEventDetailByDate(String eid, String startDate, long version) throws IOException {
	        // The start date is trimmed by toDatePart before formatting. With eid e1, startDate 'D
	        // T' and version 3, the query is
	        // '?command=event_detail_group&eid=e1&startDate=D&version=3'.
	        String url = apiUrl + String.format("?command=event_detail_group&eid=%s&startDate=%s&version=%s", eid, toDatePart(startDate), version);
	    	
	    	try {
	    		return parseJson(checkResponseWithAuth(HttpRequest.get(url)), EventDetail.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
		
		/**
		 * Returns the text before the first space, or the value unchanged when it is null or has
		 * no space: 'D T' gives 'D' and 'D' gives 'D'. A leading space, as in ' D', gives the
		 * empty string, since split yields an empty first element.
		 */
		private String toDatePart(String value) {
			return value != null && value.contains(" ") ? value.split(" ")[0] : value;
		}
		
		/**
		 * Same command as getEventDetailByDate, but the event is selected by chatgroupId instead
		 * of eid and date. Both go through checkResponseWithAuth, so a non-200 status becomes an
		 * IOException.
		 */
		public EventDetail getEventDetailByGroup(String chatgroupId, long version) throws IOException {
	        String url = apiUrl + String.format("?command=event_detail_group&chatgroupId=%s&version=%s", chatgroupId, version);
	    	
	    	try {
	    		return parseJson(checkResponseWithAuth(HttpRequest.get(url)), EventDetail.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
		
		/**
		 * 快速创建event
		 * @param title 标题
		 * @param startDate 开始日期
		 * @param groupId 群组id
		 * @param userIdList 参与群组中的用户列表
		 * @throws IOException
		 */
		public EventDetail fastCreateEventGroup(String title, String startDate, String groupId, String userIdList) throws IOException {
	    	// Unlike createEventGroup, this sends only four parts, leaves startDate untrimmed and
	    	// parses into EventDetail rather than EventListGroup.
	    	String url = apiUrl + "?command=fast_create_event_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "fast_create_event_group");
	    		req.part("title", title);
	    		req.part("startDate", startDate);
	    		req.part("groupId", groupId);
	    		req.part("userIdList", userIdList);

	    		return parseJson(req, EventDetail.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	
		public ResultRoot switchUser(String switchName, int status) throws IOException {
	        String url = apiUrl + "?command=user_switch";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "user_switch");
	    		req.part("switch_name", switchName);
	    		// The int status is boxed into the Number overload of part and sent as decimal
	    		// text, e.g. 1 becomes '1', alongside switch_name.
	    		req.part("status", Integer.valueOf(status));

	    		return parseJson(req, ResultRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
		
		/**
		 * 获取天气
		 * @param city 城市
		 * @throws IOException
		 */
		public WeatherList getWeatherList(String city) throws IOException {
	        String url = apiUrl + "?command=weather_list";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "weather_list");
	    		req.part("city", city);

	    		return parseJson(req, WeatherList.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	
		/**
		 * 记录访问信息
		 * @param accessInfo 访问信息
		 * @throws IOException
		 */
	    public Result dateAccess(
	    		String[] accessInfo) throws IOException {
	    	String url = apiUrl + "?command=date_access";
	    	
	    	try {
	            // Unlike every other POST here, this one is form-encoded via req.form rather than
	            // multipart, so every value is a string. HashMap order means the fields are
	            // written in no fixed order.
	            Map<String, String> mapValuesMap = new HashMap<String, String>();
	            mapValuesMap.put("command", "date_access");
	            mapValuesMap.put("app_type", "Android");
	            mapValuesMap.put("osType", "Android");
	            // OS release, model and manufacturer come from Build, and the latter two pass
	            // through CommonUtils.capitalize. deviceType holds the model and deviceName the
	            // manufacturer.
	            mapValuesMap.put("osVersion", Build.VERSION.RELEASE);
	            mapValuesMap.put("deviceType", CommonUtils.capitalize(Build.MODEL));
	            mapValuesMap.put("deviceName", CommonUtils.capitalize(Build.MANUFACTURER));
	            // accessInfo needs at least 6 entries: 0 app version, 1 gps, 2 province, 3 city, 4
	            // macAddress, 5 deviceId. A shorter array throws ArrayIndexOutOfBoundsException
	            // before any request is created.
	            mapValuesMap.put("app_version", accessInfo[0]);
	            mapValuesMap.put("gps", accessInfo[1]);
	            mapValuesMap.put("province", accessInfo[2]);
	            mapValuesMap.put("city", accessInfo[3]);
	            mapValuesMap.put("macAddress", accessInfo[4]);
	            mapValuesMap.put("deviceId", accessInfo[5]);
	    		// The cookie is applied only after the map is complete, and getAccount may refresh
	    		// the token at this point.
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.form(mapValuesMap);
	    		
	            return parseJson(req, Result.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
	    }
	    
	    /**
		 * 获取群组图片
		 * @throws IOException
		 */
	    public GroupPicture getGroupPictureList(String version) throws IOException {
	        String url = apiUrl + "?command=group_picture_list";
	    	
	    	try {
	    		// Needs no session, so only default headers are sent; version is posted as a
	    		// string part.
	    		HttpRequest req = applyDefaults(HttpRequest.post(url));
	    		req.part("command", "group_picture_list");
	    		req.part("version", version);

	    		return parseJson(req, GroupPicture.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
		
	    /**
		 * 创建群组
		 * @param paramList 群组参数
		 * @param file 群组图片
		 * @throws IOException
		 */
	    public GroupDetailRoot createGroup(String[] paramList, File file) throws IOException {
	        String url = apiUrl + "?command=create_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "create_group");
	    		// paramList needs at least 4 entries: groupName, description, color and picUrl. A
	    		// picture file, when given, is sent alongside picUrl as a compressed image/jpeg
	    		// picFileItem, so both reach the server in one request.
	    		req.part("groupName", paramList[0]);
	    		req.part("description", paramList[1]);
	    		req.part("color", paramList[2]);
	    		req.part("picUrl", paramList[3]);
	    		if (file != null) {
	                req.part("picFileItem", file.getPath(), "image/jpeg", FileUtil.compressImageToStream(file));
	            }

	    		return parseJson(req, GroupDetailRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 群组列表
		 * @param version 版本号
		 * @throws IOException
		 */
	    public GroupList getGroupList(String version) throws IOException {
	        String url = apiUrl + "?command=group_list ";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "group_list");
	    		req.part("version", version);

	    		return parseJson(req, GroupList.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 退出群组
		 * @param groupId id
		 * @throws IOException
		 */
	    public ResultRoot quitGroup(String groupId) throws IOException {
	        String url = apiUrl + "?command=quit_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "quit_group");
	    		req.part("groupId", groupId);

	    		return parseJson(req, ResultRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 修改群组，场景
		 * @param paramList 参数
		 * @param file 图片
		 * @throws IOException
		 */
	    public GroupDetailRoot modifyGroup(String[] paramList, File file) throws IOException {
	        String url = apiUrl + "?command=modify_group";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "modify_group");
	    		// Same layout as createGroup plus paramList[4] as groupId, so at least 5 entries
	    		// are required.
	    		req.part("groupName", paramList[0]);
	    		req.part("description", paramList[1]);
	    		req.part("color", paramList[2]);
	    		req.part("picUrl", paramList[3]);
	    		req.part("groupId", paramList[4]);
	    		if (file != null) {
	                req.part("picFileItem", file.getPath(), "image/jpeg", FileUtil.compressImageToStream(file));
	            }

	    		return parseJson(req, GroupDetailRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 群组详细信息，使用群组id查询
		 * @param groupId id
		 * @throws IOException
		 */
	    public GroupDetailRoot getGroupDetail(String groupId) throws IOException {
	        String url = apiUrl + "?command=group_detail";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "group_detail");
	    		// Shares its command with getGroupDetailByChatId; only the part that selects the
	    		// group differs, groupId here and chatGroupId there.
	    		req.part("groupId", groupId);

	    		return parseJson(req, GroupDetailRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 群组详细信息，使用chat group id查询
		 * @param chatGroupId 群组chat id
		 * @throws IOException
		 */
	    public GroupDetailRoot getGroupDetailByChatId(String chatGroupId) throws IOException {
	        String url = apiUrl + "?command=group_detail";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "group_detail");
	    		req.part("chatGroupId", chatGroupId);

	    		return parseJson(req, GroupDetailRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 选择群组成员
		 * @param groupId group id
		 * @param userIdList 用户列表id
		 * @throws IOException
		 */
	    public GroupDetailRoot chooseGroupMember(String groupId, String userIdList) throws IOException {
	        String url = apiUrl + "?command=group_choose_member";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "group_choose_member");
	    		req.part("groupId", groupId);
	    		// userIdList is sent as one string part, and unlike addGroupMember the result
	    		// parses into GroupDetailRoot.
	    		req.part("userIdList", userIdList);

	    		return parseJson(req, GroupDetailRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 添加群组成员
		 * @param groupId id
		 * @return 添加群组成员返回
		 * @throws IOException
		 */
	    public ResultRoot addGroupMember(String groupId) throws IOException {
	        String url = apiUrl + "?command=group_add_member";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "group_add_member");
	    		req.part("groupId", groupId);

	    		return parseJson(req, ResultRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 删除群组成员
		 * @param groupId id
		 * @return 删除群组成员返回
		 * @throws IOException
		 */
	    public ResultRoot removeGroupMember(String groupId, String userIdList) throws IOException {
	        try {
	    		// Posts to apiUrl without a query string, so the command travels only as a part,
	    		// as in the account calls near the top.
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(apiUrl));
	    		req.part("command", "group_remove_member");
	    		req.part("groupId", groupId);
	    		req.part("userIdList", userIdList);

	    		return parseJson(req, ResultRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 更新GetuiClientId
		 * @throws IOException
		 */
	    public ResultRoot updateGetuiClientId(String getuiClientId) throws IOException {
	        String url = apiUrl + "?command=getui_client_id";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "getui_client_id");
	    		req.part("getui_client_id", getuiClientId);

	    		return parseJson(req, ResultRoot.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 获取日程列表
		 * @throws IOException
		 */
	    public ScheduleEvent getScheduleEventList(String version, String size) throws IOException {
	        String url = apiUrl + "?command=event_list_limit";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "event_list_limit");
	    		// groupId is fixed at '-1'. The version argument is sent as the month part and
	    		// size as the more part.
	    		req.part("groupId", "-1");
	    		req.part("month", version);
	    		req.part("more", size);

	    		return parseJson(req, ScheduleEvent.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    public ScheduleEvent getGroupScheduleEventList(String groupId, String version, String size) throws IOException {
	        // Same parts as getScheduleEventList, but with a caller-chosen groupId and the
	        // event_list_group_limit command.
	        String url = apiUrl + "?command=event_list_group_limit";
	    	
	    	try {
	    		HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	    		req.part("command", "event_list_group_limit");
	    		req.part("groupId", groupId);
	    		req.part("month", version);
	    		req.part("more", size);

	    		return parseJson(req, ScheduleEvent.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}
	    
	    /**
		 * 查找日程列表
		 * @param searchParamMap "searchString", "member","group", "page"
		 * @throws IOException
		 */
	    public ScheduleSearch searchEvent(String... searchParamMap) throws IOException {
	        String url = apiUrl + "?command=search_event";
	    	
	        try {
	            HttpRequest req = applyAuthCookie(HttpRequest.post(url));
	            req.part("command", "search_event");
	            // searchParamMap is a positional array, not a map: index 0 is sent as q, 1 as
	            // member_list, 2 as group_list and 3 as cPage. Fewer than 4 entries throws
	            // ArrayIndexOutOfBoundsException.
	            req.part("q", searchParamMap[0]);
	            req.part("member_list", searchParamMap[1]);
	            req.part("group_list", searchParamMap[2]);
	            req.part("cPage", searchParamMap[3]);

	            return parseJson(req, ScheduleSearch.class);
	    	} catch(HttpRequestException e) {
	    		throw e.getCause();
	    	}
		}

	    // 将受检异常原样抛出，调用方不必声明
	    @SuppressWarnings("unchecked")
	    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	        // At the call sites T is inferred as RuntimeException, so the compiler asks for no
	        // throws clause. The unchecked cast is erased, and the original IOException itself is
	        // thrown. The RuntimeException return type only lets callers write throw
	        // sneakyThrow(e); the method never returns normally.
	        throw (T) thrown;
	    }

	/**
	 * 获取附近的活动
	 * @param city 城市，"全国"为不限
	 * @param tid 分类，0为不限
	 * @param dateFilter 时间筛选："发布时间"、"活动时间"、"今天"、"本周"
	 * @param page 页码，从1开始
	 * @throws IOException
	 */
	public NearActivityList getNearEventList(String city, int tid, String dateFilter, int page) throws IOException {
		String url = apiUrl + "?command=near_event_list";

		try {
			// Public listing with only default headers and no cookie, so it works before login.
			// tid and page are boxed and sent as decimal text; page 2 becomes '2'.
			HttpRequest req = applyDefaults(HttpRequest.post(url));
			req.part("command", "near_event_list");
			req.part("city", city);
			req.part("tid", Integer.valueOf(tid));
			req.part("dateFilter", dateFilter);
			req.part("page", Integer.valueOf(page));

			return parseJson(req, NearActivityList.class);
		} catch(HttpRequestException e) {
			throw e.getCause();
		}
	}

	/**
	 * 获取有附近活动的城市
	 * @throws IOException
	 */
	public NearCityList getNearCityList() throws IOException {
		String url = apiUrl + "?command=near_city_list";

		try {
			// Also unauthenticated; sends only the command part.
			HttpRequest req = applyDefaults(HttpRequest.post(url));
			req.part("command", "near_city_list");

			return parseJson(req, NearCityList.class);
		} catch(HttpRequestException e) {
			throw e.getCause();
		}
	}
}
