<?xml version="1.0" encoding="utf-8"?>
<TradingErrorList>
	<Error code="88888"><Text lang="en">Order accepted</Text><Text lang="zhhk">指示已接納</Text><Text lang="zhcn">指示已接纳</Text></Error>
	<Error code="88889"><Text lang="en">Order not accepted, please try again later</Text><Text lang="zhhk">指示未能接納，請稍後再試</Text><Text lang="zhcn">指示未能接纳，请稍后再试</Text></Error>
	<Error code="10001"><Text lang="en">Invalid trade password</Text><Text lang="zhhk">交易密碼錯誤</Text><Text lang="zhcn">交易密码错误</Text></Error>
	<Error code="10002"><Text lang="en">Insufficient margin</Text><Text lang="zhhk">按金不足</Text><Text lang="zhcn">按金不足</Text></Error>
	<Error code="10003"><Text lang="en">Price out of range</Text><Text lang="zhhk">價格超出範圍</Text><Text lang="zhcn">价格超出范围</Text></Error>
	<Error code="10004"><Text lang="en">Market closed</Text><Text lang="zhhk">市場已收市</Text><Text lang="zhcn">市场已收市</Text></Error>
</TradingErrorList>
