2||31||5||50||http://www.futures-portal.example/Promotion/Detail.aspx?id=31||7||promo31.png||1##2||32||8||30||http://www.futures-portal.example/Promotion/Detail.aspx?id=32||7||promo32.png||2##END
