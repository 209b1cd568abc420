/*
 * 视频解析插件（Rhino 执行）
 * getVersion()：插件版本
 * getUrl(参数JSON)：取解析页面 requestUrl，由页面中的播放信息算出播放地址，返回结果JSON
 */
var VERSION = 1;

function getVersion() {
    return String(VERSION);
}

/* 通过 ParseHttpUtil 取页面，返回 {resultCode, webContent, 响应头...} */
function httpGet(url, headers) {
    var result = Packages.com.jalvobex.parse.util.ParseHttpUtil.httpGet(url, JSON.stringify(headers));
    return JSON.parse(String(result));
}

/* 播放地址的key：页面给出的token倒序 */
function mediaKey(token) {
    return token.split("").reverse().join("");
}

function getUrl(param) {
    var request = JSON.parse(String(param));
    var result = {
        parseMethod: "js",
        isSeg: false,
        isM3U8: false,
        isDownload: false,
        isSendBack: false,
        hasAd: 0,
        isHttpProxy: false,
        version: VERSION,
        urlList: []
    };
    var page = httpGet(request.requestUrl, {Accept: "text/html", User_Agent: request.agentType});
    if (page.resultCode != "0") {
        return JSON.stringify(result);
    }
    var found = /var playInfo = (\{.*?\});<\/script>/.exec(page.webContent);
    if (!found) {
        return JSON.stringify(result);
    }
    var info = JSON.parse(found[1]);
    var key = mediaKey(info.token);
    var segments = info.segments > 1 ? info.segments : 1;
    for (var i = 0; i < segments; i++) {
        var name = segments > 1 ? info.vid + "_" + i : info.vid;
        result.urlList.push({url: info.host + "/v/" + name + ".mp4?key=" + key});
    }
    result.isSeg = segments > 1;
    if (info.ad) {
        result.hasAd = 1;
        result.adUrlList = [{url: info.ad.url, time: info.ad.time}];
    }
    if (info.referer) {
        result.isHttpProxy = true;
        result.httpProxyParams_keys = ["Referer"];
        result.httpProxyParams = {Referer: info.referer};
    }
    return JSON.stringify(result);
}
