-- The cities the server knows (ids = the server's cityID); read by other.popup.CityDatabaseHelper.
CREATE TABLE city (ID TEXT PRIMARY KEY, CityName TEXT NOT NULL, Pinyin TEXT, Province TEXT);
INSERT INTO city (ID, CityName, Pinyin, Province) VALUES ('1', '济南', 'jinan', '山东');
INSERT INTO city (ID, CityName, Pinyin, Province) VALUES ('2', '青岛', 'qingdao', '山东');
