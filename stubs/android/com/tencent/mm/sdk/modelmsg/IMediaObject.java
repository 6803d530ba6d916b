// Stand-in for the WeChat SDK's IMediaObject: the content of a shared message.
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}
