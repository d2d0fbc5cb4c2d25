101||http://www.ads-portal.example/Mobile_App_API/AdsImage/ad.png||http://www.ads-portal.example/Mobile_App_API/AdsClick.aspx?id=101||30##END
