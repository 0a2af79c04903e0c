create table word (
	type_name varchar(64) not null,
	code int not null,
	primary key (type_name, code)
);
